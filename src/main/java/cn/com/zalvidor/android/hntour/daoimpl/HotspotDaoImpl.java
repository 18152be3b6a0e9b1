/*
 * Hotspot queries built with ORMLite's QueryBuilder: a paged listing filtered by type, a search
 * for names containing a string, and a paged query by example. The query by example ANDs an
 * equality for each non-default field of a sample Hotspot with substring matches on channel code
 * and name. The constructors only forward to ZalvidorBaseDaoImpl.
 */
package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.dao.HotspotDao;
import cn.com.zalvidor.android.hntour.domain.Hotspot;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

public class HotspotDaoImpl extends ZalvidorBaseDaoImpl<Hotspot, Long> implements HotspotDao {
	
	
	public HotspotDaoImpl(ConnectionSource connectionSource, Class<Hotspot> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	public HotspotDaoImpl(Class<Hotspot> dataClass) throws SQLException {
		super(dataClass);
	}

	public HotspotDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<Hotspot> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
	@Override
	public List<Hotspot> queryLimtHotspotByHotspotByType(String type,
			Integer startRow, Integer rows, String sortColumn) {
		// Stays null when the query throws, because the exception is only printed.
		List<Hotspot> list=null;
		QueryBuilder<Hotspot, Long> queryBuilder=this.queryBuilder();
		try {
			queryBuilder.offset(startRow)
			.limit(rows)
			.where().eq("type",type);
			if(sortColumn!=null){	
				queryBuilder.orderBy(sortColumn, true);
			}
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	@Override
	public List<Hotspot> queryHotspotsByName(String name)throws SQLException{
		QueryBuilder<Hotspot, Long> hBuilder = queryBuilder();
		// The name is wrapped in % on both sides, so any hotspot whose name contains it matches; a
		// % or _ inside name also acts as a wildcard.
		hBuilder.where().like("name", "%"+name+"%");
		return hBuilder.query();
	}

	@Override
	public List<Hotspot> queryList(Hotspot t, int startIndex, int size,
			String orderBy, String keyword) throws SQLException {
		// channelCode is removed from t so the field loop does not add it as an equality; it is
		// matched with LIKE instead and then put back on t before the query runs.
		String channelCode = null;
		if(t != null && t.getChannelCode() != null) {
			channelCode = t.getChannelCode();
			t.setChannelCode(null);
		}
		QueryBuilder<Hotspot, Long> qb = queryBuilder();
		qb.offset(startIndex).limit(size);
		Where<Hotspot, Long> where = qb.where();
		
		// Counts every condition added, because where.and(fieldC) later joins exactly that many
		// with AND.
		int fieldC = 0;
		// Every field of t that differs from its default becomes an equality condition, bound
		// through SelectArg. A null t adds none.
		for (FieldType fieldType : tableInfo.getFieldTypes()) {
			Object fieldValue = t == null ? null : fieldType.getFieldValueIfNotDefault(t);
			if (fieldValue != null) {
				SelectArg selectArg = new SelectArg(fieldValue);
				where.eq(fieldType.getColumnName(),selectArg);
				fieldC++;
			}
		}
		// For example, with channelCode "A", keyword "x" and no other set fields, fieldC reaches 2
		// and the query needs both LIKE terms.
		if(channelCode != null || keyword != null) {
			
			if(channelCode != null) {
				where.like("channelCode", "%"+channelCode+"%");
				fieldC++;
			}
			if(keyword != null) {
				where.like("name", "%"+keyword+"%");
				fieldC++;
			}
		}
		
		if(t != null) {
			t.setChannelCode(channelCode);
		}
		if(orderBy!=null){	
			// Raw SQL, so orderBy may hold several columns and a direction.
			qb.orderByRaw(orderBy);
		}
		// With no condition at all, such as a null t and a null keyword, the method returns null
		// instead of running an unfiltered query.
		if (fieldC == 0) {
			return null;
		} else {
			where.and(fieldC);
			return qb.query();
		}
	}
}
