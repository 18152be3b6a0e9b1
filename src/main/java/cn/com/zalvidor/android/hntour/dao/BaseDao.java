/*
 * Adds to ORMLite's Dao list queries that take an entity instance, an optional offset and size and
 * an order-by string, a QueryBuilder variant of the same query, and a save-or-update for a whole
 * list.
 */
package cn.com.zalvidor.android.hntour.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public interface BaseDao<T,ID> extends Dao<T,ID>{
	public List<T> queryList(T t,int startIndex,int size,String orderBy)throws SQLException;
	public List<T> queryList(T t,String orderBy)throws SQLException;
	public QueryBuilder<T,ID> queryQuerys(T t,int startIndex,int size,String orderBy)throws SQLException;
	public void saveOrUpdateAll(List<T> objList)throws SQLException;
}
