/*
 * Builds raw ORDER-BY'd SQL over day-line and hotspot-detail tables to list a travel line's
 * hotspots, either for the whole line or for one day, and to total their prices. Both list methods
 * use the same 23-column SELECT and map each column by position into MyHotspot. Every method
 * filters by the line id and the inType value on both tables. Each method swallows SQL failures
 * and returns what it has gathered so far.
 */
package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.dao.HotspotDayLineDao;
import cn.com.zalvidor.android.hntour.domain.HotspotDayline;
import cn.com.zalvidor.android.hntour.domain.MyHotspot;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HotspotDayLineDaoImpl extends ZalvidorBaseDaoImpl<HotspotDayline, Integer> implements
		HotspotDayLineDao {

	public HotspotDayLineDaoImpl(Class<HotspotDayline> dataClass) throws SQLException {
		super(dataClass);
	}
	
	public HotspotDayLineDaoImpl(ConnectionSource connectionSource,
			Class<HotspotDayline> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public HotspotDayLineDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<HotspotDayline> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	/**
	 * Lists every day-line entry of one line and type, together with its matching details, ordered
	 * by day, then by hotspot order within the day, then by detail order.
	 */
	@Override
	public List<MyHotspot> getMyhotspotList(final Long lineId,final int type){
		List<MyHotspot> hotspots = new ArrayList<MyHotspot>();
		StringBuffer sBuffer=new StringBuffer();
		sBuffer.append("SELECT T1.dayOrder dayOrder,");
		sBuffer.append("T1.hotOrder hotOrder,");
		sBuffer.append("T1.travelLineId lineID,");
		sBuffer.append("T1.title title,");
		sBuffer.append("T1.id linespotId,");
		sBuffer.append("T1.auto_id linespot_rid,");
		sBuffer.append("T2.hotspotName name,");
		sBuffer.append("T2.id detailId,");
		sBuffer.append("T2.hotspotIntro intro,");
		sBuffer.append("T2.orderId orderId,");
		sBuffer.append("T2.endTime endTime,");
		sBuffer.append("T2.startTime startTime,");
		sBuffer.append("T2.lon lon,");
		sBuffer.append("T2.lonOff lonOff,");
		sBuffer.append("T2.latOff latOff,");
		sBuffer.append("T2.hotspotType hType,");
		sBuffer.append("T2.price price,");
		sBuffer.append("T2.lat lat,");
		sBuffer.append("T2.hotspotAudio audio,");
		sBuffer.append("T2.hotspotLev hotspotLev,");
		sBuffer.append("T2.hotspotId hotspotId,");
		sBuffer.append("T2.auto_id did,");
		// The alias names do not affect the mapping below, which reads columns by index; adding or
		// reordering a column means shifting every index in mapRow.
		sBuffer.append("T2.hotspotThumbImg img FROM ");
		// The inner query narrows day-line rows to this type and line before the join. All values
		// are spliced in as quoted literals rather than bound parameters.
		sBuffer.append("(SELECT * FROM TB_HOTSPOTDAYLINE WHERE inType='").append(type).append("'");
		sBuffer.append(" AND travelLineId='").append(lineId).append("' ) T1 LEFT JOIN ");
		sBuffer.append("TB_HOTSPOTDAYDETAIL T2 ");
		sBuffer.append("ON T1.id=T2.hotspotDaylineId ");
		// The detail type filter sits in the ON clause, not in a WHERE, so a day line with no
		// matching detail still yields one row, whose T2 columns are all null.
		sBuffer.append(" AND T2.inType='").append(type).append("'");
		sBuffer.append(" ORDER BY T1.dayOrder , T1.hotOrder ,T2.orderId");
		try {
			GenericRawResults<MyHotspot> rawResults=this.queryRaw(sBuffer.toString(),
					new RawRowMapper<MyHotspot>() {

						@Override
						public MyHotspot mapRow(String[] columnNames, String[] resultColumns)
								throws SQLException {
							
							// Because of the LEFT JOIN, any T2 column may be null, and T1 columns
							// are checked as well. Each numeric conversion is guarded; string
							// columns are copied as they are, nulls included.
							MyHotspot hotspot=new MyHotspot();
							hotspot.setDayOrder(resultColumns[0]);
							if(resultColumns[1]!=null){
								hotspot.setHotOrder(Long.valueOf(resultColumns[1]));
							}
							if(resultColumns[2]!=null){
								hotspot.setLineId(Long.valueOf(resultColumns[2]));
							}
							hotspot.setTitle(resultColumns[3]);
							if(resultColumns[4]!=null){
								hotspot.setHotspotDaylineId(Long.valueOf(resultColumns[4]));
							}
							if(resultColumns[5]!=null){
								hotspot.setDayline_rid(Integer.valueOf(resultColumns[5]));
							}
							hotspot.setHotspotName(resultColumns[6]);
							if(resultColumns[7]!=null){
								hotspot.setId(Long.valueOf(resultColumns[7]));
							}
							hotspot.setHotspotIntro(resultColumns[8]);
							// Only this one statement is guarded by the if, since there are no
							// braces.
							if(resultColumns[9]!=null)
							hotspot.setOrderId(Integer.valueOf(resultColumns[9]));
							hotspot.setEndTime(resultColumns[10]);
							hotspot.setStartTime(resultColumns[11]);
							hotspot.setLon(resultColumns[12]);
							hotspot.setLonOff(resultColumns[13]);
							hotspot.setLatOff(resultColumns[14]);
							hotspot.setHotspotType(resultColumns[15]);
							hotspot.setPrice(resultColumns[16]);
							hotspot.setLat(resultColumns[17]);
							hotspot.setHotspotAudio(resultColumns[18]);
							hotspot.setHotspotLev(resultColumns[19]);
							if(resultColumns[20]!=null){
								hotspot.setHotspotId(Long.valueOf(resultColumns[20]));
							}
							if(resultColumns[21]!=null){
								hotspot.setAuto_id(Integer.valueOf(resultColumns[21]));
							}
							hotspot.setHotspotThumbImg(resultColumns[22]);
							return hotspot;
						}
					});
			Iterator<MyHotspot> spotIterator=rawResults.iterator();
			// Drains the whole result into the list before closing; an empty join gives an empty
			// list, never null.
			while(spotIterator.hasNext()){
				hotspots.add(spotIterator.next());
			}
			rawResults.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return hotspots;
	}
	
	
	/**
	 * Adds up the detail prices for a line and type. For example, prices "20", null, "免费" and
	 * "15.5" give 0 + 20 + 0 + 0 + 15.5 = 35.5.
	 */
	@Override
	public Float getTotalPriceByLineId(final Long lineId,final int type) {
		// Starts at zero, so a line with no details, or a failing query, returns 0 rather than
		// null.
		Float totalPrice=0f;
		StringBuffer sBuffer=new StringBuffer();
		sBuffer.append("SELECT T2.price price ");
		// An INNER JOIN is used here, since day lines without details add no price.
		sBuffer.append("FROM TB_HOTSPOTDAYLINE T1 INNER JOIN ");
		sBuffer.append("TB_HOTSPOTDAYDETAIL T2 ");
		sBuffer.append("ON T1.id=T2.hotspotDaylineId WHERE T1.travelLineId='").append(lineId).append("' AND T1.inType='").append(type).append("'");
		sBuffer.append(" AND T2.inType='").append(type).append("'");
		try {
			GenericRawResults<Float> floats=this.queryRaw(sBuffer.toString(),
					new RawRowMapper<Float>() {

						@Override
						public Float mapRow(String[] columnNames, String[] resultColumns)
								throws SQLException {
							Float float1=0f;
							// A null price and the literal "免费" (free) both count as 0. Any other
							// text that is not a number makes Float.valueOf throw
							// NumberFormatException.
							if (resultColumns[0]!=null && !resultColumns[0].equals("免费")) {
								float1=Float.valueOf(resultColumns[0]);
							}
							return float1;
						}
					});
			Iterator<Float> floatIterator=floats.iterator();
			while(floatIterator.hasNext()){
				// Float values are unboxed and summed in float precision.
				totalPrice = totalPrice+floatIterator.next();
			}
			floats.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return totalPrice;
	}

	/**
	 * Same query and mapping as the two-argument overload, further limited to one dayOrder and
	 * ordered only within that day.
	 */
	@Override
	public List<MyHotspot> getMyhotspotList(final Long lineId,final int type, final int dayOrder) {
		List<MyHotspot> hotspots = new ArrayList<MyHotspot>();
		StringBuffer sBuffer=new StringBuffer();
		sBuffer.append("SELECT T1.dayOrder dayOrder,");
		sBuffer.append("T1.hotOrder hotOrder,");
		sBuffer.append("T1.travelLineId lineID,");
		sBuffer.append("T1.title title,");
		sBuffer.append("T1.id linespotId,");
		sBuffer.append("T1.auto_id linespot_rid,");
		sBuffer.append("T2.hotspotName name,");
		sBuffer.append("T2.id detailId,");
		sBuffer.append("T2.hotspotIntro intro,");
		sBuffer.append("T2.orderId orderId,");
		sBuffer.append("T2.endTime endTime,");
		sBuffer.append("T2.startTime startTime,");
		sBuffer.append("T2.lon lon,");
		sBuffer.append("T2.lonOff lonOff,");
		sBuffer.append("T2.latOff latOff,");
		// This alias differs from the other overload's "hType", but mapping is by position, so
		// both fill hotspotType from index 15.
		sBuffer.append("T2.hotspotType type,");
		sBuffer.append("T2.price price,");
		sBuffer.append("T2.lat lat,");
		sBuffer.append("T2.hotspotAudio audio,");
		sBuffer.append("T2.hotspotLev hotspotLev,");
		sBuffer.append("T2.hotspotId hotspotId,");
		sBuffer.append("T2.auto_id did,");
		sBuffer.append("T2.hotspotThumbImg img FROM ");
		sBuffer.append("(SELECT * FROM TB_HOTSPOTDAYLINE WHERE inType='").append(type).append("'");
		// dayOrder is compared as a quoted string, relying on the database's type handling to
		// match a numeric column.
		sBuffer.append(" AND dayOrder='").append(dayOrder).append("'");
		sBuffer.append(" AND travelLineId='").append(lineId).append("'");
		sBuffer.append(") T1 LEFT JOIN ");
		sBuffer.append("TB_HOTSPOTDAYDETAIL T2 ");
		sBuffer.append("ON T1.id=T2.hotspotDaylineId ");
		sBuffer.append(" AND T2.inType='").append(type).append("'");
		// Within the single day, rows are ordered by hotspot order and then by detail order.
		sBuffer.append(" ORDER BY T1.hotOrder ,T2.orderId");
		try {
			GenericRawResults<MyHotspot> rawResults=this.queryRaw(sBuffer.toString(),
					new RawRowMapper<MyHotspot>() {

						@Override
						public MyHotspot mapRow(String[] columnNames, String[] resultColumns)
								throws SQLException {
							
							MyHotspot hotspot=new MyHotspot();
							hotspot.setDayOrder(resultColumns[0]);
							if(resultColumns[1]!=null){
								hotspot.setHotOrder(Long.valueOf(resultColumns[1]));
							}
							if(resultColumns[2]!=null){
								hotspot.setLineId(Long.valueOf(resultColumns[2]));
							}
							hotspot.setTitle(resultColumns[3]);
							if(resultColumns[4]!=null){
								hotspot.setHotspotDaylineId(Long.valueOf(resultColumns[4]));
							}
							if(resultColumns[5]!=null){
								hotspot.setDayline_rid(Integer.valueOf(resultColumns[5]));
							}
							hotspot.setHotspotName(resultColumns[6]);
							if(resultColumns[7]!=null){
								hotspot.setId(Long.valueOf(resultColumns[7]));
							}
							hotspot.setHotspotIntro(resultColumns[8]);
							if(resultColumns[9]!=null)
							hotspot.setOrderId(Integer.valueOf(resultColumns[9]));
							hotspot.setEndTime(resultColumns[10]);
							hotspot.setStartTime(resultColumns[11]);
							hotspot.setLon(resultColumns[12]);
							hotspot.setLonOff(resultColumns[13]);
							hotspot.setLatOff(resultColumns[14]);
							hotspot.setHotspotType(resultColumns[15]);
							hotspot.setPrice(resultColumns[16]);
							hotspot.setLat(resultColumns[17]);
							hotspot.setHotspotAudio(resultColumns[18]);
							hotspot.setHotspotLev(resultColumns[19]);
							if(resultColumns[20]!=null){
								hotspot.setHotspotId(Long.valueOf(resultColumns[20]));
							}
							if(resultColumns[21]!=null){
								hotspot.setAuto_id(Integer.valueOf(resultColumns[21]));
							}
							hotspot.setHotspotThumbImg(resultColumns[22]);
							return hotspot;
						}
					});
			// As in the other overload, all rows are copied out before the results are closed.
			Iterator<MyHotspot> spotIterator=rawResults.iterator();
			while(spotIterator.hasNext()){
				hotspots.add(spotIterator.next());
			}
			rawResults.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return hotspots;
	}
	
}
