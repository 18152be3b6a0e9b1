/*
 * Provides the data-access object for UpdateConnect records with a Long id and adds no queries of
 * its own. Each of its three constructors only passes the entity class or table config, with or
 * without a connection source, up to ZalvidorBaseDaoImpl.
 */
package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.dao.UpdateConnectDao;
import cn.com.zalvidor.android.hntour.domain.UpdateConnect;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class UpdateConnectDaoImpl extends ZalvidorBaseDaoImpl<UpdateConnect, Long>
		implements UpdateConnectDao {

	public UpdateConnectDaoImpl(Class<UpdateConnect> dataClass) throws SQLException {
		super(dataClass);
	}

	public UpdateConnectDaoImpl(ConnectionSource connectionSource,
			Class<UpdateConnect> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public UpdateConnectDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<UpdateConnect> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

}
