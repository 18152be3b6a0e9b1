/*
 * Fetches one hotspot detail for a travel line with raw SQL through ORMLite. The query joins
 * detail rows to their day-line rows, and each result row is mapped into a HotspotDayDetail that
 * carries only the hotspot id and the thumbnail image. The constructors pass straight to the
 * shared base DAO.
 */
package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.dao.HotspotDayDetailDao;
import cn.com.zalvidor.android.hntour.domain.HotspotDayDetail;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Iterator;

public class HotspotDayDetailDaoImpl extends ZalvidorBaseDaoImpl<HotspotDayDetail, Integer> implements
		HotspotDayDetailDao {

	public HotspotDayDetailDaoImpl(Class<HotspotDayDetail> dataClass) throws SQLException {
		super(dataClass);
	}
	
	public HotspotDayDetailDaoImpl(ConnectionSource connectionSource,
			Class<HotspotDayDetail> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public HotspotDayDetailDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<HotspotDayDetail> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	@Override
	public HotspotDayDetail getFirstDayDetailByLineId(Long lineId) {

		StringBuffer sBuffer=new StringBuffer();
		// There is no ORDER BY, so the "first" detail is whichever joined row the database returns
		// first.
		sBuffer.append("SELECT T1.hotspotId id, T1.hotspotThumbImg img FROM TB_HOTSPOTDAYDETAIL T1 INNER JOIN ");
		sBuffer.append("TB_HOTSPOTDAYLINE T2 ON T1.hotspotDaylineId = T2.id AND ");
		// The line id is written into the SQL as a quoted literal, so a null lineId becomes the
		// text 'null' and matches nothing.
		sBuffer.append("T2.travelLineId='").append(lineId).append("'");
		try {
			GenericRawResults<HotspotDayDetail> rawResult=this.queryRaw(sBuffer.toString(),
					new RawRowMapper<HotspotDayDetail>() {
						@Override
						public HotspotDayDetail mapRow(String[] columnNames, String[] resultColumns)
								throws SQLException {
							HotspotDayDetail detail=new HotspotDayDetail();
							// Columns come back in SELECT order: index 0 is hotspotId and index 1
							// is the thumbnail. A null or non-numeric id makes Long.valueOf throw
							// NumberFormatException, which the SQLException catch below does not
							// handle.
							detail.setHotspotId(Long.valueOf(resultColumns[0]));
							detail.setHotspotThumbImg(resultColumns[1]);
							return detail;
						}
					});
			Iterator<HotspotDayDetail> detailIterator=rawResult.iterator();
			if(detailIterator.hasNext()){
				HotspotDayDetail firstDetail=detailIterator.next();
				// The raw results are closed on both the found path and the empty path before the
				// method leaves.
				rawResult.close();
				return firstDetail;
			}
			rawResult.close();
		} catch (SQLException e) {
			// A SQL failure is printed and then ends in the same null return as an empty result.
			e.printStackTrace();
		}
		return null;
	}
}
