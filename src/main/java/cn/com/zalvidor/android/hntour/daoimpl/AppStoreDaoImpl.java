package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.dao.AppStoreDao;
import cn.com.zalvidor.android.hntour.domain.AppStore;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

/**
 * AppStore DAO whose constructors only forward to ZalvidorBaseDaoImpl, taking a data class, a
 * connection source, or a table config.
 */
public class AppStoreDaoImpl extends ZalvidorBaseDaoImpl<AppStore, Integer> implements AppStoreDao{
 public AppStoreDaoImpl(ConnectionSource connectionSource,
			Class<AppStore> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
 public AppStoreDaoImpl(Class<AppStore> dataClass) throws SQLException {
		super(dataClass);
	}
 public AppStoreDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<AppStore> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
}
