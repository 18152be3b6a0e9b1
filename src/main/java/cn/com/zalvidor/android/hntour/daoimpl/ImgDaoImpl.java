/*
 * Gives ORMLite access to the Img table with a Long id. Its constructors only forward to the
 * shared base DAO, which supplies all querying and saving.
 */
package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.dao.ImgDao;
import cn.com.zalvidor.android.hntour.domain.Img;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

/**
 * All behaviour is inherited; the ConnectionSource forms bind the DAO to a database at
 * construction.
 */
public class ImgDaoImpl extends ZalvidorBaseDaoImpl<Img, Long> implements ImgDao {
	public ImgDaoImpl(ConnectionSource connectionSource,
			Class<Img> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public ImgDaoImpl(Class<Img> dataClass) throws SQLException {
		super(dataClass);
	}
	
	public ImgDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<Img> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
}
