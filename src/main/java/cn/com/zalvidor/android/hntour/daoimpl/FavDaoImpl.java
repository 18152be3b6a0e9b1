/*
 * Fetches the Hotspot rows joined to TB_FAV for one member id with a raw SQL query, and maps each
 * string row to a Hotspot by column position. The three constructors only forward to
 * ZalvidorBaseDaoImpl. A SQLException is printed rather than thrown, and the method returns the
 * list it started with, so a normal return never gives null.
 */
package cn.com.zalvidor.android.hntour.daoimpl;

import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.dao.FavDao;
import cn.com.zalvidor.android.hntour.domain.Fav;
import cn.com.zalvidor.android.hntour.domain.Hotspot;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FavDaoImpl extends ZalvidorBaseDaoImpl<Fav, Integer> implements
		FavDao {
	
	
	public FavDaoImpl(Class<Fav> dataClass) throws SQLException {
		super(dataClass);
	}

	public FavDaoImpl(ConnectionSource connectionSource, Class<Fav> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}

	public FavDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<Fav> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	@Override
	public List<Hotspot> getListByMid(Long mid) {
		List<Hotspot> list = new ArrayList<Hotspot>();
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT T1.id,T1.name,T1.intro,T1.thumbPic,T1.price,T1.lng,T1.lag,")
		  .append("T1.lngOff,T1.lagOff,T1.audio,T1.content,T1.type ,T1.lev ")
		  .append("FROM TB_HOTSPOT T1 INNER JOIN TB_FAV T2 WHERE ");
		// memberId is compared with a quoted value, so mid is written into the SQL text itself; a
		// null mid becomes the literal text 'null' and matches nothing numeric.
		sb.append("T1.id=T2.hotspotId AND T2.memberId='").append(mid).append("'");
		try {
			GenericRawResults<Hotspot> results = this.queryRaw(
					sb.toString(),
					new RawRowMapper<Hotspot>() {
					
					// Each index follows the column order of the SELECT above, so adding or
					// reordering selected columns means changing these indexes too. Numeric
					// columns are parsed only when not null.
					public Hotspot mapRow(String[] columnNames,
											String[] resultColumns) throws SQLException {
						Hotspot hotspot = new Hotspot();
						if(resultColumns[0] != null) {
							hotspot.setId(Long.valueOf(resultColumns[0]));
						}
						hotspot.setName(resultColumns[1]);
						hotspot.setIntro(resultColumns[2]);
						hotspot.setThumbPic(resultColumns[3]);
						if(resultColumns[4] != null) {
							hotspot.setPrice(Double.valueOf(resultColumns[4]));	
						}
						
						if(resultColumns[5] != null) {
							// Each coordinate is parsed as a double first, so BigDecimal.valueOf
							// takes on the double's shortest decimal form rather than the exact
							// stored text.
							hotspot.setLng(BigDecimal.valueOf(Double.valueOf(resultColumns[5])));
						}
						if(resultColumns[6] != null) {
							hotspot.setLag(BigDecimal.valueOf(Double.valueOf(resultColumns[6])));
						}
						if(resultColumns[7] != null) {
							hotspot.setLngoff(BigDecimal.valueOf(Double.valueOf(resultColumns[7])));
						}
						if(resultColumns[8] != null) {
							hotspot.setLagoff(BigDecimal.valueOf(Double.valueOf(resultColumns[8])));
						}
						hotspot.setAudio(resultColumns[9]);
						hotspot.setContent(resultColumns[10]);
						hotspot.setType(resultColumns[11]);
						// lev is left unset when AppMothod.isEmpty reports the text empty.
						// Otherwise Integer.valueOf parses it, and a non-integer throws
						// NumberFormatException out of mapRow.
						if(!AppMothod.isEmpty(resultColumns[12]))
							hotspot.setLev(Integer.valueOf(resultColumns[12]));
						return hotspot;
					}
					});
			
			// The rows are read from the open database results while iterating, so every row is
			// copied into list before results is closed.
			Iterator<Hotspot> iterator = results.iterator();
			while (iterator.hasNext()) {
				Hotspot hotspot = iterator.next();
				list.add(hotspot);
			}
			results.close();
		} catch (SQLException e) {
			// The error is only printed, and the caller gets the rows read before the failure,
			// possibly none.
			e.printStackTrace();
		}
		return list;
	}
	

}
