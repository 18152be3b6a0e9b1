/*
 * Gives ORMLite access to the Pack table with a Long id. Its constructors forward to the shared
 * base DAO, which supplies the batch save and the filtered queries.
 */
package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.dao.PackDao;
import cn.com.zalvidor.android.hntour.domain.Pack;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

/**
 * There are no methods of its own, so every Pack query goes through the base class.
 */
public class PackDaoImpl extends ZalvidorBaseDaoImpl<Pack, Long> implements PackDao {

	public PackDaoImpl(Class<Pack> dataClass) throws SQLException {
		super(dataClass);
	}
	
	public PackDaoImpl(ConnectionSource connectionSource,
			Class<Pack> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
    
	public PackDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<Pack> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

}
