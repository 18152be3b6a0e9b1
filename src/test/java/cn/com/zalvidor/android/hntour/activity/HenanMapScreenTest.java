/*
 * Drives the province map screen end to end in one test, reusing the same activity, grid, map and
 * location shadow from step to step. It saves the cities, caches city 1, places a GPS position
 * near 少林寺 and waits until the ticker has text and the progress layout is gone. It then checks, in
 * order, the news tap, the list button, the type and distance grids, search with its length rule,
 * the audio guide, and the ticker after the screen is destroyed. Each step changes grid, map,
 * toast or location state, so its assertions hold only after the steps before it.
 */
package cn.com.zalvidor.android.hntour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.DeviceSettings;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.HenanConstant;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.News;
import cn.com.zalvidor.android.hntour.webapi.BaseDataApi;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The province map: news ticker, type and distance grids, search, the list and an audio guide. */
@RunWith(RobolectricTestRunner.class)
public class HenanMapScreenTest extends ScreenTestBase {

	public HenanMapScreenTest() {
		super(Duration.ofMillis(50), 50, 10000);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void provinceMap() throws Exception {
		DeviceSettings.apply();
		Context app = RuntimeEnvironment.getApplication();
		// City 1 is read back from the rows just saved, so the save has to come before the query.
		helper.getCityDao().saveOrUpdateAll(BaseDataApi.getCityList(app));
		AppCache.setCity(helper.getCityDao().queryForId(1L));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(34.5073);
		fix.setLongitude(112.9353);
		ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// The last known GPS location is set before the activity is built, so it is already there
		// when the screen starts.
		location.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		ActivityController<HenanMapActivity> screen = Robolectric.buildActivity(HenanMapActivity.class,
				new Intent(app, HenanMapActivity.class)).setup();
		final HenanMapActivity a = screen.get();
		final TextView news = (TextView) a.findViewById(R.id.txt_news);
		final View progress = a.findViewById(R.id.ProgessBar_layout);
		// Waits for both conditions, because the ticker text and the hidden progress layout may
		// arrive at different moments.
		waitFor(() -> news.getText().length() > 0 && progress.getVisibility() == View.GONE);

		assertEquals("少林寺推出夜游项目", news.getText().toString());
		news.performClick();
		Intent trends = shadowOf(a).getNextStartedActivity();
		assertEquals(TrendsInfoActivity.class.getName(), trends.getComponent().getClassName());
		assertEquals("少林寺推出夜游项目", ((News) trends.getSerializableExtra("trends")).getName());

		a.findViewById(R.id.btn_right).performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals("列表", list.getStringExtra("title"));
		// The list button leaves the shown spots in AppCache under "subList". spots is kept and
		// used again at the end for playMusic.
		List<Hotspot> spots = (List<Hotspot>) AppCache.get("subList");
		assertEquals("少林寺", spots.get(0).getName());
		assertEquals("塔林", spots.get(1).getName());

		GridView grid = (GridView) a.findViewById(R.id.gv_id);
		a.findViewById(R.id.show_hotspot_type_bt).performClick();
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layout_tv).getVisibility());
		// The grid holds one item per hotMap entry plus one extra leading item, and position 0 is
		// the every-type choice used further down.
		assertEquals(HenanConstant.hotMap.size() + 1, grid.getAdapter().getCount());
		// 美食 around a fix in Zhengzhou: the businesses within 5 km go on the map
		fix.setLatitude(34.7575);
		fix.setLongitude(113.6645);
		// Only the last known location moves, here to Zhengzhou. The next search started from the
		// grid works from this new position.
		location.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// The position is MEISHI's index among hotMap's keys plus 1, which skips the leading extra
		// item. For example, if MEISHI is the third key (index 2), the click goes to position 3.
		grid.performItemClick(null, new ArrayList<String>(HenanConstant.hotMap.keySet()).indexOf(HenanConstant.MEISHI) + 1, 0);
		assertEquals(View.GONE, grid.getVisibility());
		AMap map = ((MapView) a.findViewById(R.id.mapview_id)).getMap();
		// Markers appear only after the search finishes, so the test polls until exactly the two
		// businesses within 5 km are on the map.
		waitFor(() -> map.getMapScreenMarkers().size() == 2);
		assertEquals("合记烩面（人民路店）", map.getMapScreenMarkers().get(0).getTitle());
		assertEquals("德庄火锅（花园路店）", map.getMapScreenMarkers().get(1).getTitle());
		a.findViewById(R.id.distance_bt).performClick();
		// The distance button refills the same grid with its five distance choices.
		assertEquals(5, grid.getAdapter().getCount());
		// Picks distance position 0, then waits for the progress layout so the next step starts
		// from a finished search.
		grid.performItemClick(null, 0, 0);
		assertEquals(View.GONE, grid.getVisibility());
		waitFor(() -> progress.getVisibility() == View.GONE);
		// every type, 500米 around 少林寺: 塔林, 712 m away, is left out
		fix.setLatitude(34.5073);
		fix.setLongitude(112.9353);
		location.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		a.findViewById(R.id.show_hotspot_type_bt).performClick();
		grid.performItemClick(null, 0, 0);
		a.findViewById(R.id.distance_bt).performClick();
		// Distance position 1 is the 500米 choice named above, taken around the 少林寺 position with
		// every type selected.
		grid.performItemClick(null, 1, 0);
		waitFor(() -> progress.getVisibility() == View.GONE);
		a.findViewById(R.id.btn_right).performClick();
		// Only 少林寺 is within 500 m, so the list holds one spot.
		assertEquals(1, ((List<Hotspot>) AppCache.get("subList")).size());

		a.findViewById(R.id.search_bt).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_layout).getVisibility());
		EditText key = (EditText) a.findViewById(R.id.search_et);
		key.setText("少");
		a.findViewById(R.id.search_submit_bt).performClick();
		// A one-character key is refused with a toast before any search. The toast is reset so
		// that the assertNull below shows the two-character search raised none.
		assertEquals("搜索至少要两个字！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		key.setText("少林");
		a.findViewById(R.id.search_submit_bt).performClick();
		waitFor(() -> progress.getVisibility() == View.GONE);
		assertNull(ShadowToast.getTextOfLatestToast());
		// After the 少林 search the map holds four markers, with 少林寺 third among them.
		assertEquals(4, map.getMapScreenMarkers().size());
		assertEquals("少林寺", map.getMapScreenMarkers().get(2).getTitle());
		key.setText("火星");
		a.findViewById(R.id.search_submit_bt).performClick();
		waitFor(() -> progress.getVisibility() == View.GONE);
		assertEquals("没有你搜的内容", ShadowToast.getTextOfLatestToast());

		// playMusic is called directly with the first spot from the earlier list. The download
		// toast shows at once, but the media layout becomes visible only later, hence the wait.
		a.playMusic(spots.get(0));
		assertEquals("正在下载音频...", ShadowToast.getTextOfLatestToast());
		final View media = a.findViewById(R.id.media_layout_id);
		waitFor(() -> media.getVisibility() == View.VISIBLE);
		assertEquals("少林寺", ((TextView) media.findViewById(R.id.play_name_id)).getText().toString());
		// While the guide plays, the play button's text reads 暂停.
		assertEquals("暂停", ((TextView) media.findViewById(R.id.playBt)).getText().toString());

		// the news ticker stops with the screen
		screen.pause().stop().destroy();
		// The text is cleared after destroy, then the main looper idles for 7 s so any pending
		// ticker update would run. The text staying empty shows the ticker stopped with the
		// screen.
		news.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertEquals("", news.getText().toString());
	}
}
