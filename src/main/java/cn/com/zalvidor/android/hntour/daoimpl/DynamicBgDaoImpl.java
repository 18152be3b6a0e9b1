package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.dao.DynamicBgDao;
import cn.com.zalvidor.android.hntour.domain.DynamicBg;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

/**
 * DynamicBg DAO whose constructors only forward to ZalvidorBaseDaoImpl, taking a data class, a
 * connection source, or a table config.
 */
public class DynamicBgDaoImpl extends ZalvidorBaseDaoImpl<DynamicBg, Long> implements DynamicBgDao {
	public DynamicBgDaoImpl(Class<DynamicBg> dataClass) throws SQLException {
		super(dataClass);
	}
	public DynamicBgDaoImpl(ConnectionSource connectionSource, Class<DynamicBg> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public DynamicBgDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<DynamicBg> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
}
