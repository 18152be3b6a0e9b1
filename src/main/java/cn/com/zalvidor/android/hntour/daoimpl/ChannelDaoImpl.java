package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.dao.ChannelDao;
import cn.com.zalvidor.android.hntour.domain.Channel;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

/**
 * Channel DAO whose constructors only forward to ZalvidorBaseDaoImpl, taking a data class, a
 * connection source, or a table config.
 */
public class ChannelDaoImpl extends ZalvidorBaseDaoImpl<Channel, Long>implements
		ChannelDao {

	public ChannelDaoImpl(Class<Channel> dataClass) throws SQLException {
		super(dataClass);
	}

	public ChannelDaoImpl(ConnectionSource connectionSource,
			Class<Channel> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public ChannelDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<Channel> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

}
