/*
 * Drives the map screens under Robolectric and checks what they show. The route map is checked for
 * its markers, info-window titles, camera and map type as the mode, step and layer buttons are
 * pressed, a location fix arrives or a start is typed. The other tests cover the nearby map's
 * business markers, the web directions page, the street-view screen and the cube panorama.
 * openRoute builds the route screen from one fixed intent. click presses a view and drains the
 * main looper before reading the marker title, and markers lists what is on the map. The
 * street-view engine test reaches private fields and methods by reflection to play the part of its
 * native side.
 */
package cn.com.zalvidor.android.hntour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.FileUtil;
import cn.com.zalvidor.android.hntour.dianping.NearbyDataApi;
import cn.com.zalvidor.android.hntour.domain.Businesses;
import cn.com.zalvidor.android.hntour.domain.Panorama;
import cn.com.zalvidor.android.hntour.webapi.BaseDataApi;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.panorama.api.AMapPanoramaMarker;
import com.amap.panorama.api.AMapPanoramaView;
import com.amap.panorama.api.LatLng;
import com.amap.panorama.util.PanoramaApi;
import com.amap.panorama.util.PanoramaEvent;
import com.amap.panorama.util.PanoramaView;
import com.android.panoramagl.PLTexture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

/** The route map, the nearby map, the directions page, street view and the cube panorama. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest extends ScreenTestBase {

	/**
	 * Hands ScreenTestBase a 50 ms duration and the numbers 50 and 10000; MemberScreensTest passes
	 * zero, 20 and 10000 instead.
	 */
	public MapScreensTest() {
		super(Duration.ofMillis(50), 50, 10000);
	}

	/**
	 * Application context used to build intents, open the default preferences and reach the
	 * LocationManager whose shadow delivers fixes.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** The intent HotspotInfoAcitivity sends for 少林寺: its offset point, 4 characters of its phone as the name. */
	private NavicatMapActivity openRoute() {
		// The preferences are committed before the activity is built, so the values are already
		// stored when setup() creates the screen; the next test shows that "key_navigation_fdan"
		// set to false hides btn_section.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_navigation_dhdz", true)
				.putBoolean("key_navigation_jjan", true).commit();
		// The point is the destination: the route tests later find its latitude 34.5086 on marker
		// 4 and its longitude 112.9413 there too.
		Intent intent = new Intent(app, NavicatMapActivity.class).putExtra("type", 1).putExtra("cityId", 1L)
				.putExtra("name", "0371").putExtra("point", new LatLonPoint(34.5086, 112.9413));
		// setup() takes the activity through create, start and resume, so the map and buttons
		// exist when the caller gets it.
		return Robolectric.buildActivity(NavicatMapActivity.class, intent).setup().get();
	}

	/**
	 * Returns the title of the marker info window shown after the click, or null when none is
	 * open, letting tests follow which marker btn_next and btn_pre select.
	 */
	private static String click(NavicatMapActivity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs the handlers and posted runnables the click queued; without it the title
		// would still be the one from before the click.
		shadowOf(Looper.getMainLooper()).idle();
		// The title view is looked up under mapView only, so a view with the same id elsewhere on
		// the screen is never read.
		TextView shown = (TextView) a.findViewById(R.id.mapView).findViewById(R.id.tv_marker_title);
		return shown == null ? null : shown.getText().toString();
	}

	private static List<Marker> markers(NavicatMapActivity a) {
		// Tests index this list by position: on the route, index 0 carries the segment title, 3
		// the start and 4 the destination.
		return ((MapView) a.findViewById(R.id.mapView)).getMap().getMapScreenMarkers();
	}

	@Test
	public void routeFromTheFixToThePlaceWithItsButtons() {
		NavicatMapActivity a = openRoute();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(34.7536);
		fix.setLongitude(113.6656);
		// Only this fix carries a timestamp; the fix in the next test leaves it unset.
		fix.setTime(System.currentTimeMillis());
		// The shadow LocationManager hands the fix to the listeners the screen registered, and
		// idling lets the resulting route work finish.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();

		// The start field shows the address found for the fix, while the end field keeps its
		// placeholder text.
		assertEquals("河南省郑州市二七区二七广场附近", ((TextView) a.findViewById(R.id.tv_address_start)).getText().toString());
		assertEquals("不详", ((TextView) a.findViewById(R.id.tv_address_end)).getText().toString());
		assertEquals(View.VISIBLE, ((View) a.findViewById(R.id.tv_address_start).getParent().getParent()).getVisibility());
		List<Marker> route = markers(a);
		// Five markers for driving: the segment marker first, then the fix at index 3 (34.7536)
		// and the destination at index 4 (34.5086).
		assertEquals(5, route.size());
		assertEquals("驾车第2段", route.get(0).getTitle());
		assertEquals(34.5086, route.get(4).getPosition().latitude, 1e-9);
		assertEquals(34.7536, route.get(3).getPosition().latitude, 1e-9);

		// Stepping forward from the start moves the info window to the start marker and then to
		// segment 2, and btn_pre steps back again.
		assertEquals("我的位置", click(a, R.id.btn_next));
		assertEquals("驾车第2段", click(a, R.id.btn_next));
		assertEquals("我的位置", click(a, R.id.btn_pre));
		AMap map = ((MapView) a.findViewById(R.id.mapView)).getMap();
		click(a, R.id.btn_section);
		// btn_section moves the camera to zoom 14 exactly.
		assertEquals(14f, map.getCameraPosition().zoom, 0);

		click(a, R.id.btn_bus);
		// Switching mode redraws the route with bus segment titles; stepping back from the start
		// then reaches the destination, titled with the "0371" name extra.
		assertEquals("公交第2段", markers(a).get(0).getTitle());
		assertEquals("0371", click(a, R.id.btn_pre));
		click(a, R.id.btn_walk);
		assertEquals("步行第2段", markers(a).get(0).getTitle());

		// btn_msan cycles the layer: satellite on the first press, night on the second, while
		// leftBt and rightBt set normal and satellite directly.
		click(a, R.id.btn_msan);
		assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
		click(a, R.id.btn_msan);
		assertEquals(AMap.MAP_TYPE_NIGHT, map.getMapType());
		click(a, R.id.leftBt);
		assertEquals(AMap.MAP_TYPE_NORMAL, map.getMapType());
		click(a, R.id.rightBt);
		assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
	}

	@Test
	public void theChosenModeStaysForTheFixAndATypedStart() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_navigation_fdan", false).commit();
		NavicatMapActivity a = openRoute();
		// With "key_navigation_fdan" off the section button is hidden from the start.
		assertEquals(View.GONE, a.findViewById(R.id.btn_section).getVisibility());
		click(a, R.id.btn_bus);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(34.7536);
		fix.setLongitude(113.6656);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// Bus mode, chosen before the fix arrived, is kept when the fix redraws the route.
		assertEquals("公交第2段", markers(a).get(0).getTitle());
		click(a, R.id.btn_walk);
		((EditText) a.findViewById(R.id.search_et)).setText("郑州火车站");
		click(a, R.id.search_submit_bt);
		assertEquals("步行第2段", markers(a).get(0).getTitle());
		// A typed start also keeps walking mode and moves marker 3 to the station latitude
		// 34.7457.
		assertEquals(34.7457, markers(a).get(3).getPosition().latitude, 1e-9);
	}

	@Test
	public void typedStartPlace() {
		NavicatMapActivity a = openRoute();
		click(a, R.id.btn_right);
		// btn_right opens the start search bar.
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_layout).getVisibility());
		EditText start = (EditText) a.findViewById(R.id.search_et);
		// Two spaces count as empty and give the start prompt, so the input is checked after
		// trimming.
		start.setText("  ");
		click(a, R.id.search_submit_bt);
		assertEquals("请输入起点~！", ShadowToast.getTextOfLatestToast());
		start.setText("火星基地");
		click(a, R.id.search_submit_bt);
		// A place with no search result gives the no-result toast.
		assertEquals("未搜索到相关结果！", ShadowToast.getTextOfLatestToast());
		start.setText("郑州火车站");
		click(a, R.id.search_submit_bt);
		List<Marker> route = markers(a);
		assertEquals("我的位置", route.get(3).getTitle());
		assertEquals(34.7457, route.get(3).getPosition().latitude, 1e-9);
		// The destination keeps its longitude 112.9413 while only the start moves.
		assertEquals(112.9413, route.get(4).getPosition().longitude, 1e-9);
	}

	@Test
	public void nearbyMapMarksTheBusinesses() {
		// Businesses for the city with "1" and "1" as the other set arguments; putting them under
		// "hotspotmark" is what the nearby map reads, as the marker count equals the list size.
		List<Businesses> found = NearbyDataApi.getBusinesses(null, null, "郑州", null, null, "1", "1", null);
		AppCache.put("hotspotmark", found);
		// NearByActivityGroup's map tab: type 3
		NaviActivity tab = Robolectric.buildActivity(NaviActivity.class,
				new Intent(app, NaviActivity.class).putExtra("type", 3)).setup().get();
		// The map tab hides the title bar and marks every business in list order, with its name as
		// title and its address as snippet.
		List<Marker> marks = ((MapView) tab.findViewById(R.id.mapview_id)).getMap().getMapScreenMarkers();
		assertEquals(found.size(), marks.size());
		assertEquals("合记烩面（人民路店）", marks.get(0).getTitle());
		assertEquals("郑州市二七区人民路", marks.get(0).getSnippet());
		assertEquals(View.GONE, tab.findViewById(R.id.title_id).getVisibility());
		// NewHotspotListActivity's map button: its cityId and its hotspot type as a String
		NaviActivity list = Robolectric.buildActivity(NaviActivity.class, new Intent(app, NaviActivity.class)
				.putExtra("cityId", 1L).putExtra("type", (String) null)).setup().get();
		// The list screen's intent, with a cityId and a null String type, marks the same
		// businesses.
		assertEquals(found.size(), ((MapView) list.findViewById(R.id.mapview_id)).getMap().getMapScreenMarkers().size());
	}

	@Test
	public void directionsPageLoadsItsUrl() {
		String url = "http://api.map.baidu.com/direction?origin=latlng:34.75,113.66|name:当前位置"
				+ "&destination=latlng:34.50,112.94|name:少林寺&mode=driving&region=河南&output=html";
		NavigateActivity a = Robolectric.buildActivity(NavigateActivity.class,
				new Intent(app, NavigateActivity.class).putExtra("url", url).putExtra("title", "少林寺")).setup().get();
		// The title is the "title" extra with "导航至" in front.
		assertEquals("导航至少林寺", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
		// The shadow WebView records the last loaded URL, proving the page loads the extra
		// unchanged.
		assertEquals(url, shadowOf((WebView) a.findViewById(R.id.navigat_web)).getLastLoadedUrl());
	}

	@Test
	public void streetViewAtTheTappedPointAndByItsIntent() {
		NavicatMapActivity map = openRoute();
		click(map, R.id.btn_jjan);
		// Without a tapped point the street-view button only asks for a tap and starts nothing.
		assertEquals("请点击地图上的点以获取经纬度", ShadowToast.getTextOfLatestToast());
		View mapView = map.findViewById(R.id.mapView);
		long t = SystemClock.uptimeMillis();
		// A lone ACTION_UP at the map's centre is enough for the screen to take a point, after
		// which the same button starts the street-view activity.
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, mapView.getWidth() / 2f, mapView.getHeight() / 2f, 0));
		click(map, R.id.btn_jjan);
		Intent street = shadowOf(map).getNextStartedActivity();
		assertEquals(NavicatJiejingActivity.class.getName(), street.getComponent().getClassName());

		NavicatJiejingActivity a = Robolectric.buildActivity(NavicatJiejingActivity.class, street).setup().get();
		// lat0 comes from the "lat" extra of the started intent.
		assertEquals(street.getDoubleExtra("lat", 0), a.lat0, 0);
		AMapPanoramaView view = (AMapPanoramaView) a.findViewById(R.id.panoramaViewGroup);
		// The panorama view holds an ImageView with id 7777 whose drawable already has a bitmap
		// after setup.
		assertNotNull(((BitmapDrawable) ((ImageView) view.findViewById(7777)).getDrawable()).getBitmap());
		a.findViewById(R.id.btn_opt).performClick();
		// After btn_opt opens the menu, items 10 + 6 and 10 + 8 hide street names and turn zoom
		// gestures off.
		shadowOf(a).clickMenuItem(10 + 6);
		assertTrue(view.isStreetNamesHiddenEnabled());
		shadowOf(a).clickMenuItem(10 + 8);
		assertTrue(!view.isZoomGesturesEnabled());

		NavicatJiejingActivity plain = Robolectric.buildActivity(NavicatJiejingActivity.class).setup().get();
		// Without extras lat0 falls back to 39.88389419203265.
		assertEquals(39.88389419203265, plain.lat0, 0);
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, not its superclasses, so the field
		// must be declared there.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * The first declared method of type with a matching name is invoked, whatever its parameters;
	 * with o null this works only for a static method, as with setPaused.
	 */
	private static Object call(Object o, Class<?> type, String name, Object... args) throws Exception {
		for (Method m : type.getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				return m.invoke(o, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** What the street-view native library (a no-op here) would do: read the events, call back, create the surface. */
	@Test
	@SuppressWarnings("unchecked")
	public void streetViewEngineAndItsNativeSide() throws Exception {
		NavicatJiejingActivity a = Robolectric.buildActivity(NavicatJiejingActivity.class).setup().get();
		PanoramaView engine = (PanoramaView) ((AMapPanoramaView) a.findViewById(R.id.panoramaViewGroup)).getChildAt(0);
		// Setup left two events in the queue; poll removes them in order, ACTION_UP first, then
		// ACTION_MOVE.
		Queue<PanoramaEvent> events = (Queue<PanoramaEvent>) field(engine, "eventQueue");
		assertEquals(MotionEvent.ACTION_UP, events.poll().mAction);
		assertEquals(MotionEvent.ACTION_MOVE, events.poll().mAction);

		PanoramaApi api = new PanoramaApi();
		// Invoked as the native library would call back when loading ends.
		call(api, PanoramaApi.class, "nativeOnPanoLoadingEnd");
		AMapPanoramaMarker marker = new AMapPanoramaMarker(new LatLng(34.5, 112.9));
		marker.setId("m1");
		marker.setIcon(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		// Registers marker m1 with a 4 by 4 bitmap, so the HTTP callback below can answer the
		// request "ID=m1" with a non-null result.
		PanoramaApi.setMarkerNative(new CopyOnWriteArrayList<AMapPanoramaMarker>(Arrays.asList(marker)));
		assertNotNull(call(api, PanoramaApi.class, "nativeOnPanoramaHTTP_Get", "ID=m1"));

		final Object renderer = field(engine, "renderer");
		Thread gl = new Thread(() -> {
			try {
				// The two nulls become the two arguments of onSurfaceCreated through the varargs
				// of call.
				call(renderer, renderer.getClass(), "onSurfaceCreated", null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The callback runs on its own daemon thread; join waits up to 5 seconds and the test then
		// requires the thread to have returned.
		gl.setDaemon(true);
		gl.start();
		gl.join(5000);
		assertFalse(gl.isAlive());
		// Idling runs what the callback posted to the main thread, here the network error toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络异常，请检查网络连接稍后重试。", ShadowToast.getTextOfLatestToast());
		// Calls the static setPaused with false on a null target.
		call(null, PanoramaApi.class, "setPaused", false);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void cubePanoramaFacesRotateAndZoom() throws Exception {
		// The first panorama of city 1.
		Panorama p = ((List<Panorama>) BaseDataApi.getPanoramaList(1L).get("panorama")).get(0);
		for (String face : new String[] { p.getFrontImg(), p.getBackImg(), p.getLeftImg(), p.getRightImg(), p.getTopImg(), p.getBottomImg() }) {
			// Each of the six faces is downloaded into its local panorama path before the activity
			// opens, so it can load them from the files.
			FileUtil.downloadForCache("http://api.tour.example/api/" + face, FileUtil.getPanoramaImgLocalPath(face, p.getId()));
		}
		PanoramaImg a = Robolectric.buildActivity(PanoramaImg.class,
				new Intent(app, PanoramaImg.class).putExtra("panImg", p)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// One texture per cube face, each with its image loaded.
		assertEquals(6, a.getTextures().size());
		for (PLTexture face : a.getTextures()) {
			assertNotNull(face.getImage());
		}
		a.findViewById(R.id.pan_first_id).performClick();
		a.findViewById(R.id.pan_four_id).performClick();
		// After pan_first and pan_four the camera yaw is -50 and its pitch 50.
		assertEquals(-50f, a.getCamera().getYaw(), 1e-3);
		assertEquals(50f, a.getCamera().getPitch(), 1e-3);
		a.findViewById(R.id.pan_five_id).performClick();
		// pan_five sets the field of view to 0.6, and pan_six then takes it to 0.
		assertEquals(0.6f, a.getCamera().getFov(), 1e-3);
		a.findViewById(R.id.pan_six_id).performClick();
		assertEquals(0f, a.getCamera().getFov(), 1e-3);
	}
}
