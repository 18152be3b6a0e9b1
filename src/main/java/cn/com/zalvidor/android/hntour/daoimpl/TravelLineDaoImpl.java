/*
 * Provides the ORMLite data-access object for TravelLine rows, built on ZalvidorBaseDaoImpl with
 * an Integer id type. The three constructors only pass the entity class or table config, with or
 * without a connection source, to the base class. getLineList builds a raw SQL string from its
 * arguments and runs it through queryRaw with an inline row mapper that reads columns by position.
 * It then copies the mapped rows into an ArrayList and closes the raw results before returning.
 */
package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.dao.TravelLineDao;
import cn.com.zalvidor.android.hntour.domain.TravelLine;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TravelLineDaoImpl extends ZalvidorBaseDaoImpl<TravelLine, Integer>
		implements TravelLineDao {

	public TravelLineDaoImpl(Class<TravelLine> dataClass) throws SQLException {
		super(dataClass);
	}

	public TravelLineDaoImpl(ConnectionSource connectionSource,
			Class<TravelLine> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public TravelLineDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<TravelLine> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	/**
	 * Returns published lines with lineType 1 in the given city (any city when null) whose days
	 * value is greater than the given days. Fields that are not selected stay unset on the
	 * returned objects.
	 */
	@Override
	public List<TravelLine> getLineList(int days, Long cityID)
			throws SQLException {
		StringBuffer sb = new StringBuffer();
		// The column order here must match the mapper below, which reads resultColumns by index 0
		// to 9; adding, removing or reordering a column means changing those indexes too.
		sb.append("SELECT id,lineDes,intro,lineName,districtId,days,type,linePrice,auto_id,pic ")
				.append("FROM TB_TRAVELLINE WHERE days>'")
				.append(days)
				.append("'")
				.append(" AND isPublish='1'")
				.append("AND lineType='1'");
		// A null city (全部) leaves the city out of the query.
		if (cityID != null) {
			sb.append(" AND cityId='").append(cityID).append("'");
		}
		GenericRawResults<TravelLine> results = queryRaw(sb.toString(),
				new RawRowMapper<TravelLine>() {

					@Override
					public TravelLine mapRow(String[] columnNames,
							String[] resultColumns) throws SQLException {
						TravelLine line = new TravelLine();
						line.setId(Long.valueOf(resultColumns[0]));
						line.setLineDes(resultColumns[1]);
						line.setIntro(resultColumns[2]);
						line.setLineName(resultColumns[3]);
						line.setDistrictId(resultColumns[4]);
						// Only days is null-checked, because Integer.valueOf(null) throws
						// NumberFormatException; a NULL days column leaves setDays uncalled.
						if(resultColumns[5]!=null){
							line.setDays(Integer.valueOf(resultColumns[5]));
						}
						line.setType(resultColumns[6]);
						line.setLinePrice(resultColumns[7]);
						line.setAuto_id(Integer.valueOf(resultColumns[8]));
						line.setPic(resultColumns[9]);
						return line;
					}
				});
		// The results are fully drained before close, so the caller gets a detached list that is
		// empty, not null, when no row matches.
		Iterator<TravelLine> iterator = results.iterator();
		List<TravelLine> list = new ArrayList<TravelLine>();
		while (iterator.hasNext()) {
			list.add(iterator.next());
		}
		results.close();
		return list;
	}

}
