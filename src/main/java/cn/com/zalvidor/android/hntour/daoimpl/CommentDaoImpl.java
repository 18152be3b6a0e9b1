package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.dao.Commentdao;
import cn.com.zalvidor.android.hntour.domain.Comment;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

/**
 * Comment DAO whose constructors only forward to ZalvidorBaseDaoImpl, taking a data class, a
 * connection source or a table config.
 */
public class CommentDaoImpl extends ZalvidorBaseDaoImpl<Comment, Long> implements Commentdao {
	public CommentDaoImpl(Class<Comment> dataClass) throws SQLException {
		super(dataClass);
	}
	public CommentDaoImpl(ConnectionSource connectionSource, Class<Comment> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	public CommentDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<Comment> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
}
