/*
 * Gives Video records, keyed by Long, a data-access object. It inherits every operation from
 * ZalvidorBaseDaoImpl, and its three constructors only forward the class or table config and an
 * optional connection source.
 */
package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.dao.VideoDao;
import cn.com.zalvidor.android.hntour.domain.Video;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class VideoDaoImpl extends ZalvidorBaseDaoImpl<Video, Long>
		implements VideoDao {

	public VideoDaoImpl(Class<Video> dataClass) throws SQLException {
		super(dataClass);
	}

	public VideoDaoImpl(ConnectionSource connectionSource,
			Class<Video> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public VideoDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<Video> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

}
