/*
 * Runs the app's web API classes under Robolectric against a local StandInServer, reached because
 * every test's HTTP goes through the proxy named in the http.proxyHost and http.proxyPort system
 * properties. Each test calls the API classes and sometimes stores their results through the DAOs
 * of ORMLite's DatabaseHelper. It then checks the parsed lists, maps and objects against the data
 * that server answers with. The server, proxy properties and helper are set up before every test
 * and torn down after it, so no test sees another's connection or helper count.
 */
package cn.com.zalvidor.android.hntour.webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;

import cn.com.zalvidor.android.hntour.common.DatabaseHelper;
import cn.com.zalvidor.android.hntour.common.HenanConstant;
import cn.com.zalvidor.android.hntour.dianping.NearbyDataApi;
import cn.com.zalvidor.android.hntour.domain.Businesses;
import cn.com.zalvidor.android.hntour.domain.Channel;
import cn.com.zalvidor.android.hntour.domain.City;
import cn.com.zalvidor.android.hntour.domain.GoogleAddress;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.Member;
import cn.com.zalvidor.android.hntour.domain.MemberHotelOrder;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** The web API classes against the stand-in server, reached through the JVM's HTTP proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class WebApiTest {

	private StandInServer server;
	private DatabaseHelper helper;
	private Context context;

	@Before
	public void start() throws Exception {
		// Port 0 asks for any free port, so the port actually bound is read back through getPort
		// for the proxy setting.
		server = StandInServer.start(0);
		// Set only after the server is up, since its port is known only then.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		context = RuntimeEnvironment.getApplication();
		// OpenHelperManager keeps one shared helper and counts each getHelper call; this test
		// holds one of those counts.
		helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
	}

	@After
	public void stop() {
		// The API classes take the helper without releasing it: release until it closes.
		while (helper.isOpen()) {
			// Each releaseHelper drops one count and the shared helper closes when the count
			// reaches zero, so the next test gets a fresh one.
			OpenHelperManager.releaseHelper();
		}
		server.stop();
		// Cleared so later tests in the same JVM don't send HTTP to a proxy that no longer
		// listens.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void firstRunSavesCitiesAndChannelsThenSyncsOnlyChanges() throws Exception {
		// Nothing has been synced yet, so the first calls bring the whole lists: 4 cities, and 3
		// channels of city 3.
		helper.getCityDao().saveOrUpdateAll(BaseDataApi.getCityList(context));
		List<Channel> channels = ChannelDataAPi.getChannelList(context, 3L);
		helper.getChannelDao().saveOrUpdateAll(channels);
		assertEquals(4, helper.getCityDao().queryForAll().size());
		assertEquals("洛阳", helper.getCityDao().queryForId(3L).getName());
		assertEquals(3, helper.getChannelDao().queryForAll().size());
		assertEquals(Long.valueOf(3), channels.get(0).getCityId());

		// Only city 2 is changed on the server, and the next getCityList must return just that one
		// row, so the API asks only for what changed since its last call.
		server.edit("cities", 2, "thumbImg", "uploads/images/kaifeng.png");
		List<City> changed = BaseDataApi.getCityList(context);
		assertEquals(1, changed.size());
		assertEquals("开封", changed.get(0).getName());
		// City 3's channels haven't changed since the first fetch, and the API gives null for that
		// rather than an empty list. City 1 was never fetched, so all 3 of its channels come,
		// which shows the sync point is kept per city.
		assertNull(ChannelDataAPi.getChannelList(context, 3L));
		assertEquals(3, ChannelDataAPi.getChannelList(context, 1L).size());
		// Both version calls must report the same server version.
		assertEquals(VersionDataApi.getVersion().getVer(), BaseDataApi.getVersion().getVer());
	}

	@Test
	public void spotsOfACityAndTypeAreSavedAndReadBack() throws Exception {
		List<Hotspot> spots = HotspotDataApi.getList(HenanConstant.JINGDIAN, null, null, "3", "", context);
		// Saved, then read back by example (type JINGDIAN, isSpot 1, cityId 3), first page of 5
		// ordered by star descending; 龙门石窟 must lead and keep recommend 1.
		helper.getHotspotDao().saveOrUpdateAll(spots);
		Hotspot example = new Hotspot();
		example.setType(HenanConstant.JINGDIAN);
		example.setIsSpot(1);
		example.setCityId(3L);
		List<Hotspot> saved = helper.getHotspotDao().queryList(example, 0, 5, "star desc", null);
		assertEquals(3, saved.size());
		assertEquals("龙门石窟", saved.get(0).getName());
		assertEquals(Integer.valueOf(1), saved.get(0).getRecommend());

		// The province id HENAN_ID_LONG given as the city still yields 3 spots.
		List<Hotspot> recommended = HotspotDataApi.getList(HenanConstant.JINGDIAN, null, null,
				String.valueOf(HenanConstant.HENAN_ID_LONG), "", context);
		assertEquals(3, recommended.size());
		// With every argument empty except the last, "1", the first spot must be 塔林.
		assertEquals("塔林", HotspotDataApi.getList("", "", "", "", "1", context).get(0).getName());
	}

	@Test
	public void linesOfEachDistrictAndScenicTypesKeepTheirOwnSyncDates() throws Exception {
		// Two district codes each get their own first line, so fetching 410185 first must not
		// leave 410311 looking already synced.
		assertEquals("少林嵩山两日游", TravelDataApi.getLineList("410185", context).get(0).getLineName());
		assertEquals("洛阳古都三日游", TravelDataApi.getLineList("410311", context).get(0).getLineName());
		assertEquals("洛阳古都三日游", TravelDataApi.queryRmLineSpots("", "", "410311", 0, 0).getLineName());

		// The beauty images are fetched first, yet the hotspot types must still come in full (4),
		// so the two lists don't share one sync date.
		BaseDataApi.getBeautyImgList("MEITU", context);
		assertEquals(4, BaseDataApi.getHotspotTypeList(context).size());
	}

	@Test
	public void ticketsAreOrderedForTheirSpotAndBookingsCancelled() throws Exception {
		// Only a non-null answer is checked here.
		assertNotNull(OrderDataApi.getOrderInfo("7", "13800000001", "", 1, "90", "90", "2030-05-01", "龙门石窟", "李明", "1", "T3001"));

		MemberHotelOrder booking = HotelDataApi.createHotelRes("1", "RP-DR", "H1001", "李明", "李明", "13800000001", "18:00",
				"1", "2030-05-01", "2030-05-02", "458", "郑州中州宾馆", "大床房", "DR", "1", "14:00");
		// Cancelling takes the id the server gave the booking; an id it never issued, 999, gives
		// false.
		assertTrue(HotelDataApi.cancelHotelRes(String.valueOf(booking.getId()), "行程有变"));
		assertFalse(HotelDataApi.cancelHotelRes("999", "行程有变"));
	}

	@Test
	public void memberRegistersAndLogsIn() throws Exception {
		// A first registration gets a memberId; the same phone number again gets an errorMsg entry
		// instead.
		Map<String, Object> reg = MemberDataApi.regist("13800000001", "secret", "游客");
		assertNotNull(reg.get("memberId"));
		assertNotNull(MemberDataApi.regist("13800000001", "other", "又一个").get("errorMsg"));

		// The registered password gives the same id and the short name given at registration; a
		// wrong one gives null.
		Member member = MemberDataApi.login("13800000001", "secret");
		assertEquals(reg.get("memberId"), member.getId());
		assertEquals("游客", member.getShortName());
		assertNull(MemberDataApi.login("13800000001", "wrong"));
	}

	@Test
	public void nearbyBusinessesByCityAndByLocation() {
		// By city name, with no location: 2 businesses, the first of type 美食.
		List<Businesses> inCity = NearbyDataApi.getBusinesses(null, "美食", "郑州", null, null, "1", "1", "美食");
		assertEquals(2, inCity.size());
		assertEquals("美食", inCity.get(0).getType());

		Location here = new Location("gps");
		here.setLatitude(34.6840);
		here.setLongitude(112.4700);
		// By location with radius 500 and no city: one business, whose reported distance is under
		// the radius.
		List<Businesses> near = NearbyDataApi.getBusinesses(here, "美食", null, 500, null, "7", "1", "美食");
		assertEquals(1, near.size());
		assertEquals("老城十字街小吃", near.get(0).getName());
		assertTrue(near.get(0).getDistance() < 500);

		Map<String, List<String>> categories = NearbyDataApi.getCategories("美食", "郑州");
		// The test expects the groups in this order, with 火锅 holding only 重庆火锅.
		assertEquals("[火锅, 面馆]", categories.keySet().toString());
		assertEquals("[重庆火锅]", categories.get("火锅").toString());
	}

	@Test
	public void locationIsGeocodedToItsCity() throws Exception {
		Location here = new Location("gps");
		here.setLatitude(34.7700);
		here.setLongitude(113.6650);
		// The city, county and full address all come from one geocoding answer for the point.
		GoogleAddress address = new GoogleAddress(GoogleGetCityByLocation.getCityByLocation(here));
		assertEquals("郑州市", address.getCityName());
		assertEquals("金水区", address.getCountyName());
		assertEquals("河南省郑州市金水区", address.getCurrentAddress());

		here.setLatitude(31.2304);
		here.setLongitude(121.4737);
		// For this second point the answer holds no city, so getCityName gives null.
		assertNull(new GoogleAddress(GoogleGetCityByLocation.getCityByLocation(here)).getCityName());
	}
}
