package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.dao.CityDao;
import cn.com.zalvidor.android.hntour.domain.City;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * City DAO. Both constructors only forward to ZalvidorBaseDaoImpl; no table-config form is offered.
 */
public class CityDaoImpl extends ZalvidorBaseDaoImpl<City, Long> implements CityDao {

	public CityDaoImpl(Class<City> dataClass) throws SQLException {
		super(dataClass);
	}

	public CityDaoImpl(ConnectionSource connectionSource, Class<City> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
}
