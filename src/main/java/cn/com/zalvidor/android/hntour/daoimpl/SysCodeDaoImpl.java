/*
 * Gives ORMLite access to the SysCode table with a Long id. Its constructors forward to the shared
 * base DAO, which provides every read and write.
 */
package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.dao.SysCodeDao;
import cn.com.zalvidor.android.hntour.domain.SysCode;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

/**
 * No custom queries are defined, so filtering is done by example through the base queryList
 * methods.
 */
public class SysCodeDaoImpl extends ZalvidorBaseDaoImpl<SysCode, Long> implements SysCodeDao {

	public SysCodeDaoImpl(Class<SysCode> dataClass) throws SQLException {
		super(dataClass);
	}
	
	public SysCodeDaoImpl(ConnectionSource connectionSource,
			Class<SysCode> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public SysCodeDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<SysCode> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
    
}
