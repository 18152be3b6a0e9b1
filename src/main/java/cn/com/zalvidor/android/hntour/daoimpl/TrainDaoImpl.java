/*
 * Gives ORMLite access to the Train table, keyed by Integer unlike most sibling DAOs. Its
 * constructors only forward to the shared base DAO.
 */
package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.dao.TrainDao;
import cn.com.zalvidor.android.hntour.domain.Train;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

/**
 * The Integer id type must match the Train entity's id field for the inherited lookups by id.
 */
public class TrainDaoImpl extends ZalvidorBaseDaoImpl<Train, Integer> implements TrainDao {

	public TrainDaoImpl(Class<Train> dataClass) throws SQLException {
		super(dataClass);
	}
	
	public TrainDaoImpl(ConnectionSource connectionSource,
			Class<Train> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public TrainDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<Train> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
    
}
