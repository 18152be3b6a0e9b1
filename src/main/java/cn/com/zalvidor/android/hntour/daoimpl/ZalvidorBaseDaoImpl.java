/*
 * Extends ORMLite's BaseDaoImpl with a batch save and query-by-example methods that the table DAOs
 * inherit. Each query method builds a WHERE clause from the non-default fields of a sample object,
 * binds each value as a SelectArg, and ANDs them together. With no set fields, the methods return
 * an empty list or a null builder, so a blank sample never scans the whole table.
 */
package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.dao.BaseDao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class ZalvidorBaseDaoImpl<T, ID> extends BaseDaoImpl<T, ID>  implements BaseDao<T, ID>  {

	/**
	 * This constructor is protected, so outside the package it is reached only through subclasses.
	 */
	protected ZalvidorBaseDaoImpl(ConnectionSource connectionSource,
			Class<T> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	
	public ZalvidorBaseDaoImpl(Class<T> dataClass) throws SQLException {
		super(dataClass);
	}
	
	public ZalvidorBaseDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<T> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
	
	/**
	 * 插入或更新一组记录值
	 */
	@Override
	public void saveOrUpdateAll(final List<T> list) throws SQLException {
		
		try {
			// All createOrUpdate calls run as one batch task. An exception stops the loop and is
			// passed on to the caller, so a failed save is never taken for a success.
			callBatchTasks(new Callable<List<T>>() {
				@Override
				public List<T> call() throws Exception {
					for (T t : list) {
						createOrUpdate(t);
					}
					return null;
				}
			});
		} catch (Exception e) {
			throw new SQLException(e);
		}												
	}
	
	/**
	 * 按非默认字段值组合查询，无查询条件时返回空列表
	 */
	@Override
	public List<T> queryList(T t,int firstCount,int perCount,String orderBy) throws SQLException {
		List<T> results;
		QueryBuilder<T,ID> qb = queryBuilder();
		qb.offset(firstCount).limit(perCount);
		Where<T,ID> where = qb.where();
		// c counts the equality clauses added; for example, a sample with name "A" and star 3, and
		// all else default, gives c = 2 and WHERE name = ? AND star = ?.
		int c = 0;
		for(FieldType fieldType : tableInfo.getFieldTypes()) {
			// Fields holding their type's default, such as null, 0 or false, are skipped and do
			// not filter.
			Object obj = fieldType.getFieldValueIfNotDefault(t);
			if(obj != null) {
				// A SelectArg is bound as a statement parameter instead of being spliced into the
				// SQL.
				SelectArg selectArg = new SelectArg(obj);
				where.eq(fieldType.getColumnName(), selectArg);
				c++;
			}
		}
		if (orderBy!=null) {
			// Raw ORDER BY SQL, as in the other overloads, such as "star desc".
			qb.orderByRaw(orderBy);
		}
		// where.and(c) then joins the last c equality clauses into one AND. It must run before
		// query() so that every condition is combined.
		if(c ==0) {
			results = Collections.emptyList();
		} else {
			where.and(c);
			results = qb.query();
		}
		return results;
	}

	@Override
	public List<T> queryList(T t, String orderBy) throws SQLException {
		List<T> results;
		QueryBuilder<T, ID> qb = queryBuilder();
		Where<T, ID> where = qb.where();
		int c = 0;
		// Same by-example filter as the paged overload, with no offset or limit, so all matches
		// are returned.
		for (FieldType fieldType : tableInfo.getFieldTypes()) {
			Object obj = fieldType.getFieldValueIfNotDefault(t);
			if (obj != null) {
				SelectArg selectArg = new SelectArg(obj);
				where.eq(fieldType.getColumnName(), selectArg);
				c++;
			}
		}
		if (orderBy!=null) {
			qb.orderByRaw(orderBy);
		}
		// An empty sample returns an empty list, never null.
		if (c == 0) {
			results = Collections.emptyList();
		} else {
			where.and(c);
			results = qb.query();
		}
		return results;
	}
	
	@Override
	public QueryBuilder<T, ID> queryQuerys(T t, int firstCount,int perCount,String orderBy) 
			throws SQLException {
		QueryBuilder<T, ID> qb = queryBuilder();
		// Offset and limit are set before the filter; the builder is returned unexecuted, so the
		// caller may add to it and run it.
		qb.offset(firstCount).limit(perCount);
		Where<T, ID> where = qb.where();
		int c = 0;
		for (FieldType fieldType : tableInfo.getFieldTypes()) {
			Object obj = fieldType.getFieldValueIfNotDefault(t);
			if (obj != null) {
				SelectArg selectArg = new SelectArg(obj);
				where.eq(fieldType.getColumnName(), selectArg);
				c++;
			}
		}
		if (orderBy!=null) {
			qb.orderByRaw(orderBy);
		}
		if (c == 0) {
			// With no conditions the builder is discarded and null is returned, so callers must
			// check for null before using the result.
			qb =null;
		} else {
			where.and(c);
		}
		
		return qb ;
	}
}
