/*
 * Flight DAO with Integer ids. Its three constructors only forward to ZalvidorBaseDaoImpl, taking
 * either a data class alone, a connection source with the class, or a connection source with a
 * table config.
 */
package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.dao.FlightDao;
import cn.com.zalvidor.android.hntour.domain.Flight;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class FlightDaoImpl extends ZalvidorBaseDaoImpl<Flight, Integer> implements FlightDao {

	public FlightDaoImpl(Class<Flight> dataClass) throws SQLException {
		super(dataClass);
	}

	public FlightDaoImpl(ConnectionSource connectionSource, Class<Flight> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public FlightDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<Flight> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
}
