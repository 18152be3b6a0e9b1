/*
 * Tests the app's ORMLite data layer against a real SQLite database under Robolectric. Each test
 * gets the helper from OpenHelperManager, writes rows through its DAOs and checks what the query
 * methods and AppConfig return. restart releases the helper and gets a new one, so only what
 * reached the database outlives it. The last test checks that every table exists after creation
 * and after onUpgrade, and that the separate DBHelper has its own two tables.
 */
package cn.com.zalvidor.android.hntour.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.zalvidor.android.hntour.domain.AppStore;
import cn.com.zalvidor.android.hntour.domain.City;
import cn.com.zalvidor.android.hntour.domain.Fav;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.HotspotDayDetail;
import cn.com.zalvidor.android.hntour.domain.HotspotDayline;
import cn.com.zalvidor.android.hntour.domain.MyHotspot;
import cn.com.zalvidor.android.hntour.domain.TravelLine;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The data layer on the SQLite database that DatabaseHelper makes. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	private DatabaseHelper helper;

	@Before
	public void open() {
		// AppCache keeps the city in static state across tests; clearing it stops a city cached by
		// an earlier test from answering AppCache.getCity here.
		AppCache.setCity(null);
		helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
	}

	@After
	public void close() {
		OpenHelperManager.releaseHelper();
	}

	/**
	 * The city cache is cleared as well as the helper, so after restart getCity has to find the
	 * city from what was stored, not from memory.
	 */
	private DatabaseHelper restart() {
		OpenHelperManager.releaseHelper();
		AppCache.setCity(null);
		return helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
	}

	@Test
	public void settingsAreKeptAcrossRestarts() throws Exception {
		AppConfig.getInstance(helper).setStore("MODE_ADVANCE", "1");
		// Setting the key a second time must overwrite the first row, as the "0" read after
		// restart shows.
		AppConfig.getInstance(helper).setStore("MODE_ADVANCE", "0");
		City city = new City();
		city.setId(3L);
		city.setName("洛阳");
		city.setCityCode(471L);
		helper.getCityDao().create(city);
		// The assertions after restart show that setSelectCity stores the city's code, 471, under
		// current_city_code.
		AppConfig.getInstance(helper).setSelectCity(city);

		DatabaseHelper again = restart();
		assertEquals("0", AppConfig.getInstance(again).getStoreValue("MODE_ADVANCE"));
		assertEquals("471", AppConfig.getInstance(again).getStoreValue("current_city_code"));
		assertEquals("洛阳", AppCache.getCity(again).getName());

		// After removeKeyWord the row is gone, and getStoreValue gives null, just as it does for
		// member_id, a key never stored.
		AppConfig.getInstance(again).removeKeyWord("MODE_ADVANCE", again);
		assertNull(AppConfig.getInstance(again).getStoreValue("MODE_ADVANCE"));
		assertNull(AppConfig.getInstance(again).getStoreValue("member_id"));
	}

	/**
	 * Every spot built here is a JINGDIAN with isSpot 1; channelCode can hold several codes joined
	 * by commas.
	 */
	private Hotspot spot(long id, String name, long cityId, String channelCode) {
		Hotspot h = new Hotspot();
		h.setId(id);
		h.setName(name);
		h.setCityId(cityId);
		h.setType(HenanConstant.JINGDIAN);
		h.setIsSpot(1);
		h.setChannelCode(channelCode);
		return h;
	}

	@Test
	public void hotspotsAreFoundByExampleAndPaged() throws Exception {
		List<Hotspot> spots = new ArrayList<Hotspot>();
		spots.add(spot(1, "白马寺", 3, "JINGQU,MEITU"));
		spots.add(spot(2, "龙门石窟", 3, "JINGQU"));
		spots.add(spot(3, "老君山", 3, "JINGQU"));
		spots.add(spot(4, "少林寺", 1, "JINGQU"));
		helper.getHotspotDao().saveOrUpdateAll(spots);

		Hotspot example = new Hotspot();
		example.setCityId(3L);
		// Non-null fields of the example act as equality conditions, so city 3 matches ids 1 to 3
		// but not 4; offset 0 with limit 2 gives ids 1 and 2, and offset 2 gives id 3 alone.
		List<Hotspot> page1 = helper.getHotspotDao().queryList(example, 0, 2, "id");
		List<Hotspot> page2 = helper.getHotspotDao().queryList(example, 2, 2, "id");
		assertEquals(2, page1.size());
		assertEquals(Long.valueOf(1), page1.get(0).getId());
		assertEquals(1, page2.size());
		assertEquals(Long.valueOf(3), page2.get(0).getId());
		// The order text reaches the query as given, so "id desc" puts id 3 first.
		assertEquals(Long.valueOf(3), helper.getHotspotDao().queryList(example, 0, 2, "id desc").get(0).getId());
		// An example with no fields set returns nothing, not every hotspot.
		assertTrue(helper.getHotspotDao().queryList(new Hotspot(), 0, 10, null).isEmpty());

		// The name match is a substring match across all cities: "寺" finds ids 1 and 4.
		assertEquals(2, helper.getHotspotDao().queryHotspotsByName("寺").size());
		// With a null example, only the name filter applies, which gives the same two spots.
		assertEquals(2, helper.getHotspotDao().queryList(null, 0, 10, null, "寺").size());
		Hotspot channel = new Hotspot();
		channel.setCityId(3L);
		channel.setChannelCode("MEITU");
		// The channel code is matched inside the comma list, so MEITU finds only id 1, whose code
		// is "JINGQU,MEITU".
		assertEquals(1, helper.getHotspotDao().queryList(channel, 0, 10, null, null).size());
		// The query leaves the example's channelCode as it was.
		assertEquals("MEITU", channel.getChannelCode());
		// City and name filters combine: city 3 and "山" leave only id 3.
		List<Hotspot> named = helper.getHotspotDao().queryList(example, 0, 10, "id desc", "山");
		assertEquals(1, named.size());
		assertEquals("老君山", named.get(0).getName());
	}

	@Test(expected = SQLException.class)
	public void aBatchSaveThatBreaksAKeyFails() throws Exception {
		// Both rows share the key MODE_ADVANCE, so the batch must end in the SQLException instead
		// of one row silently replacing the other.
		helper.getAppStoreDao().saveOrUpdateAll(Arrays.asList(new AppStore("MODE_ADVANCE"), new AppStore("MODE_ADVANCE")));
	}

	@Test
	public void timeDifferencesBorrowAndCountDays() {
		Calendar begin = Calendar.getInstance();
		// Calendar months count from zero; milliseconds are never cleared, but clone copies them,
		// so the two ends differ only in the fields set.
		begin.set(2013, 4, 1, 10, 50, 0);
		Calendar end = (Calendar) begin.clone();
		end.set(2013, 4, 1, 11, 10, 30);
		// From 10:50:00 to 11:10:30, the seconds give 30 and the minutes give 10 minus 50, which
		// borrows an hour to make 20; that leaves zero hours, which do not show.
		assertEquals("20分30秒", DateFormatter.calcTimeDecrease(begin, end));
		end.set(2013, 4, 2, 12, 50, 0);
		// From 10:50:00 to 12:50:00 on the next day is 26 whole hours; the days fold into hours,
		// and the zero minutes and seconds are left out.
		assertEquals("26时", DateFormatter.calcTimeDecrease(begin, end));
	}

	@Test
	public void favouritesOfAMemberJoinTheirSpots() throws Exception {
		helper.getHotspotDao().create(spot(1, "白马寺", 3, "JINGQU"));
		helper.getHotspotDao().create(spot(2, "龙门石窟", 3, "JINGQU"));
		Fav fav = new Fav();
		fav.setHotspotId(2L);
		fav.setMemberId(7L);
		helper.getFavDao().create(fav);
		Fav other = new Fav();
		other.setHotspotId(1L);
		other.setMemberId(8L);
		helper.getFavDao().create(other);

		// Only member 7's favourite counts, and the result is the joined Hotspot rather than the
		// Fav row.
		List<Hotspot> favs = helper.getFavDao().getListByMid(7L);
		assertEquals(1, favs.size());
		assertEquals("龙门石窟", favs.get(0).getName());
	}

	@Test
	public void dayLinesListTheirSpotsInOrder() throws Exception {
		// Each row holds a dayline id, a day order and a hot order, in that order.
		long[][] days = { { 11, 1, 1 }, { 12, 2, 1 }, { 13, 1, 2 } };
		for (long[] d : days) {
			HotspotDayline line = new HotspotDayline();
			line.setId(d[0]);
			line.setTravelLineId(5L);
			line.setDayOrder((int) d[1]);
			line.setHotOrder(d[2]);
			line.setType(3);
			helper.getHotspotDayLineDao().create(line);
		}
		HotspotDayDetail detail = new HotspotDayDetail();
		detail.setId(21);
		detail.setHotspotDaylineId(13L);
		detail.setHotspotName("白马寺");
		detail.setOrderId(1);
		detail.setType(3);
		helper.getHotspotDayDetailDao().create(detail);

		// The rows come ordered by day and then by hot order, giving 11, 13 and 12. Only 13 has a
		// detail, so index 1 carries its name and index 0 has none. Type 0 matches no dayline.
		List<MyHotspot> all = helper.getHotspotDayLineDao().getMyhotspotList(5L, 3);
		assertEquals(3, all.size());
		assertEquals("白马寺", all.get(1).getHotspotName());
		assertNull(all.get(0).getHotspotName());
		// Narrowing to day 1 keeps daylines 11 and 13.
		List<MyHotspot> day1 = helper.getHotspotDayLineDao().getMyhotspotList(5L, 3, 1);
		assertEquals(2, day1.size());
		assertTrue(helper.getHotspotDayLineDao().getMyhotspotList(5L, 0).isEmpty());
	}

	private TravelLine line(long id, int days, String publish, int lineType, long cityId) {
		TravelLine line = new TravelLine();
		line.setId(id);
		line.setDays(days);
		line.setIsPublish(publish);
		line.setLineType(lineType);
		line.setCityId(cityId);
		return line;
	}

	@Test
	public void recommendedLinesAreFilteredByDaysAndCity() throws Exception {
		helper.getTravelLineDao().create(line(1, 2, "1", 1, 3));
		helper.getTravelLineDao().create(line(2, 4, "1", 1, 3));
		helper.getTravelLineDao().create(line(3, 4, "0", 1, 3));
		helper.getTravelLineDao().create(line(4, 4, "1", 3, 3));
		helper.getTravelLineDao().create(line(5, 4, "1", 1, 1));

		List<TravelLine> lines = helper.getTravelLineDao().getLineList(2, 3L);
		assertEquals(1, lines.size());
		assertEquals(Long.valueOf(2), lines.get(0).getId());
		assertEquals(2, helper.getTravelLineDao().getLineList(0, 3L).size());
	}

	/**
	 * The names are compared with SQLite's case-sensitive "=", so tb_img must exist in lower case.
	 */
	private static final String[] TABLES = { "TB_CITY", "TB_CHANNEL", "TB_DISTRICT", "TB_HOTSPOT",
			"TB_TRAVELLINE", "TB_HOTSPOTDAYLINE", "TB_HOTSPOTDAYDETAIL", "TB_APPSTORE",
			"TB_UPDATECONNECT", "TB_COMMENT", "TB_HOTSPOTTYPE", "tb_img", "TB_PACK", "TB_VIDEO",
			"TB_FAV", "TB_SYSCODE", "TB_DYNAMICBG" };

	private void assertTables(SQLiteDatabase db, String... tables) {
		for (String table : tables) {
			Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
					new String[] { table });
			// The table name serves as the failure message, so a failure names the table that does
			// not exist.
			assertEquals(table, 1, c.getCount());
			c.close();
		}
	}

	@Test
	public void everyTableExistsAfterCreateAndUpgrade() throws Exception {
		SQLiteDatabase db = helper.getWritableDatabase();
		assertTables(db, TABLES);
		// The upgrade runs from version 22 to 23 on the open database, and every table must still
		// exist afterwards.
		helper.onUpgrade(db, helper.getConnectionSource(), 22, 23);
		assertTables(db, TABLES);

		// DBHelper keeps its own database, apart from DatabaseHelper's, holding the flight and
		// train tables.
		DBHelper traffic = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		assertTables(traffic.getWritableDatabase(), "TB_FLIGHT", "TB_TRAIN");
	}
}
