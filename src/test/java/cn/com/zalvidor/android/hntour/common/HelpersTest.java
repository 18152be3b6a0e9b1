/*
 * Exercises the app's helper methods as the screens use them. AppMothod turns a line's dayline
 * rows into a list with one header per day and back into hotspots, deletes the user's own lines,
 * measures distances and checks email and phone input, while IdChecker checks identity card
 * numbers. AsyncImageLoader fetches an image on its own thread, through a local HttpServer that
 * the JVM proxy properties lead to, and hands the bitmap to a callback on the main looper.
 */
package cn.com.zalvidor.android.hntour.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Looper;

import cn.com.zalvidor.android.hntour.dadahelper.IdChecker;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.HotspotDayDetail;
import cn.com.zalvidor.android.hntour.domain.HotspotDayline;
import cn.com.zalvidor.android.hntour.domain.MyHotspot;
import cn.com.zalvidor.android.hntour.domain.TravelLine;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's own helpers, as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void ownLineShowsEachDayHeaderThenItsSpots() throws Exception {
		// This class has no Before or After methods, so this test gets the helper itself and
		// releases it in the finally block.
		DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
		try {
			for (int day = 1; day <= 2; day++) {
				HotspotDayline line = new HotspotDayline();
				line.setId(10L + day);
				line.setTravelLineId(5L);
				line.setDayOrder(day);
				line.setHotOrder(1L);
				line.setTitle("第" + day + "站");
				line.setType(3);
				helper.getHotspotDayLineDao().create(line);
			}
			String[] names = { "白马寺", "龙门石窟" };
			for (int i = 0; i < names.length; i++) {
				HotspotDayDetail detail = new HotspotDayDetail();
				detail.setId(21 + i);
				detail.setHotspotId(100L + i);
				detail.setHotspotName(names[i]);
				// Both details hang on dayline 11, which is day 1, so day 2 has no spots.
				detail.setHotspotDaylineId(11L);
				detail.setOrderId(i + 1);
				detail.setType(3);
				helper.getHotspotDayDetailDao().create(detail);
			}
			// The query gives three rows: day 1's two spots and day 2's empty row.
			// dealDataWholeTravel puts a header before day 1 but turns day 2's empty row into its
			// header rather than adding a second one, which makes four rows.
			List<MyHotspot> rows = AppMothod.dealDataWholeTravel(helper.getHotspotDayLineDao().getMyhotspotList(5L, 3));
			assertEquals(4, rows.size());
			MyHotspot day1 = rows.get(0);
			// A header row has no hotspotId and an id of 0, and carries the day order as text
			// along with its dayline's title and id.
			assertNull(day1.getHotspotId());
			assertEquals(0, day1.getId());
			assertEquals("1", day1.getDayOrder());
			assertEquals("第1站", day1.getTitle());
			assertEquals(Long.valueOf(11), day1.getHotspotDaylineId());
			assertEquals("白马寺", rows.get(1).getHotspotName());
			assertEquals("龙门石窟", rows.get(2).getHotspotName());
			// a day without spots is its own header, once
			assertNull(rows.get(3).getHotspotId());
			assertEquals("2", rows.get(3).getDayOrder());

			// changeToHotspots skips the headers and takes each spot's id from its hotspotId, 100
			// and 101.
			List<Hotspot> spots = AppMothod.changeToHotspots(rows);
			assertEquals(2, spots.size());
			assertEquals(Long.valueOf(101), spots.get(1).getId());

			TravelLine own = new TravelLine();
			own.setLineType(3);
			helper.getTravelLineDao().create(own);
			TravelLine recommended = new TravelLine();
			recommended.setLineType(1);
			helper.getTravelLineDao().create(recommended);
			// deleteOwnline removes the own daylines of type 3 and the line of type 3, and keeps
			// the line of type 1.
			AppMothod.deleteOwnline(helper);
			assertTrue(helper.getHotspotDayLineDao().getMyhotspotList(5L, 3).isEmpty());
			assertEquals(1, helper.getTravelLineDao().queryForAll().size());
		} finally {
			OpenHelperManager.releaseHelper();
		}
	}

	@Test
	public void distancesAreInKilometres() {
		// Points one degree apart along the equator are about 111.32 km apart, which shows the
		// result is in kilometres.
		assertEquals(111.32, AppMothod.GetDistance(0d, 0d, 0, 1), 0.01);
		Hotspot luoyang = new Hotspot();
		luoyang.setLag(BigDecimal.valueOf(34.6197));
		luoyang.setLng(BigDecimal.valueOf(112.4540));
		Hotspot unplaced = new Hotspot();
		Location zhengzhou = new Location("gps");
		zhengzhou.setLatitude(34.7466);
		zhengzhou.setLongitude(113.6254);
		// setDistance writes each hotspot's distance to the location into the hotspot itself.
		AppMothod.setDistance(Arrays.asList(luoyang, unplaced), zhengzhou);
		assertEquals(108.15, luoyang.getDistance(), 0.05);
		// A hotspot without coordinates gets 1000000000 as its distance instead of an error.
		assertEquals(1000000000d, unplaced.getDistance(), 0);
	}

	@Test
	public void emailPhoneAndIdentityCardChecks() throws Exception {
		assertTrue(AppMothod.isEmail("li.ming@tour.example"));
		// An address whose domain has no dot is refused.
		assertFalse(AppMothod.isEmail("li.ming@tour"));
		assertTrue(AppMothod.isPhoneNum("13812345678"));
		// A phone number needs eleven digits, so ten are refused.
		assertFalse(AppMothod.isPhoneNum("1381234567"));
		// An 18-character number passes only when its last character matches the check computed
		// from the first 17, and that character may be X.
		assertTrue(IdChecker.isLegel("11010519491231002X"));
		assertTrue(IdChecker.isLegel("410102199003071230"));
		assertFalse(IdChecker.isLegel("410102199003071231"));
		// right check digit, but there is no 13th month
		assertFalse(IdChecker.isLegel("410102199013071234"));
		// The 15-digit form has no check digit and passes.
		assertTrue(IdChecker.isLegel("410102900307123"));
	}

	@Test
	public void anImageIsFetchedIntoItsCallbackAndKept() throws Exception {
		// The path is relative to the working directory, the module root when tests run.
		final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"));
		final List<String> asked = new ArrayList<String>();
		// Port 0 asks the JDK server for any free port, and the actual port is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Since requests go through the proxy, the Host header still names the URL's host,
				// so each entry records host plus path.
				asked.add(exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath());
				exchange.sendResponseHeaders(200, png.length);
				exchange.getResponseBody().write(png);
				exchange.close();
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			AsyncImageLoader loader = new AsyncImageLoader(RuntimeEnvironment.getApplication());
			String url = "http://api.tour.example/api/upload/spot.png";
			final Bitmap[] loaded = new Bitmap[1];
			// On a first request for the URL, loadDrawable returns null at once, and the bitmap
			// arrives only through the callback.
			assertNull(loader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					loaded[0] = bitmap;
				}
			}));
			// The loop waits for up to about five seconds, idling the main looper each time so the
			// loader's posted callback can run.
			for (int i = 0; i < 500 && loaded[0] == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertNotNull(loaded[0]);
			// The second call returns the kept bitmap directly, and the single entry in asked
			// shows no second request was sent.
			assertEquals(loaded[0], loader.loadDrawable(url, null));
			assertEquals(Arrays.asList("api.tour.example/api/upload/spot.png"), asked);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
	}
}
