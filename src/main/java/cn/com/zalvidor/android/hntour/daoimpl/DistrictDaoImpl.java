package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.dao.Districtdao;
import cn.com.zalvidor.android.hntour.domain.District;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

/**
 * District DAO whose constructors only forward to ZalvidorBaseDaoImpl, taking a data class, a
 * connection source, or a table config.
 */
public class DistrictDaoImpl extends ZalvidorBaseDaoImpl<District, Long> implements Districtdao {

	public DistrictDaoImpl(Class<District> dataClass) throws SQLException {
		super(dataClass);
	}
	public DistrictDaoImpl(ConnectionSource connectionSource, Class<District> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public DistrictDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<District> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
}
