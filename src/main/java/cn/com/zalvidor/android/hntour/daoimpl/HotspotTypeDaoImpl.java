/*
 * Gives ORMLite access to the HotspotType table with a Long id. Only the base DAO's inherited
 * operations are provided; each constructor forwards to the matching base constructor.
 */
package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.dao.HotspotTypeDao;
import cn.com.zalvidor.android.hntour.domain.HotspotType;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

/**
 * There are no queries of its own; callers use the generic CRUD and the filtered queries from the
 * base class.
 */
public class HotspotTypeDaoImpl extends ZalvidorBaseDaoImpl<HotspotType, Long> implements
		HotspotTypeDao {
	
	public HotspotTypeDaoImpl(Class<HotspotType> dataClass) throws SQLException {
		super(dataClass);
	}
	
	public HotspotTypeDaoImpl(ConnectionSource connectionSource,
			Class<HotspotType> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public HotspotTypeDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<HotspotType> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
	
}
