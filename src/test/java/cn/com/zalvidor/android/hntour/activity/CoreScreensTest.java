package cn.com.zalvidor.android.hntour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.InstanceActivity;
import cn.com.zalvidor.android.hntour.PrivinceActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.DBHelper;
import cn.com.zalvidor.android.hntour.common.FileUtil;
import cn.com.zalvidor.android.hntour.common.HenanConstant;
import cn.com.zalvidor.android.hntour.domain.Video;
import cn.com.zalvidor.android.hntour.webapi.BaseDataApi;
import cn.com.zalvidor.android.hntour.webapi.HotspotDataApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

/** The start, the province and city homes, the city picker, weather, settings, downloads and the Weibo page. */
@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest extends ScreenTestBase {

	public CoreScreensTest() {
		super(Duration.ZERO, 20, 10000);
	}

	@Before
	public void start() throws Exception {
		AppCache.setCity(null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/** Robolectric's location manager gives a fix in Zhengzhou, or the location services are off. */
	private static void locate(boolean on) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(
				android.content.Context.LOCATION_SERVICE);
		for (String p : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			shadowOf(lm).setProviderEnabled(p, on);
			Location l = new Location(p);
			l.setLatitude(34.7466);
			l.setLongitude(113.6253);
			l.setTime(System.currentTimeMillis());
			shadowOf(lm).setLastKnownLocation(p, on ? l : null);
		}
	}

	private Intent waitNext(Activity a) throws InterruptedException {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	private static String opens(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** A finger swipe from right to left across the view. */
	private static void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 50, 0));
	}

	private static void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void saveCities() throws Exception {
		helper.getCityDao().saveOrUpdateAll(BaseDataApi.getCityList(RuntimeEnvironment.getApplication()));
	}

	/** The bottom bar of both homes, the photo share offer and the exit dialog on back. */
	private void assertBottomBarAndExit(Activity a) throws Exception {
		a.findViewById(R.id.phone_id).performClick();
		assertEquals("tel:5550100", shadowOf(a).getNextStartedActivity().getDataString());
		assertEquals(".activity.MemberCenterActivity", opens(a, R.id.member_id));
		assertEquals(".activity.LoginActivity", opens(a, R.id.fav_id));
		AppConfig.getInstance(helper).setStore("member_id", "7");
		assertEquals(".activity.FavActivity", opens(a, R.id.fav_id));
		assertEquals(".activity.SettingActivity", opens(a, R.id.setting_id));
		assertEquals(".activity.WeiboActivity", opens(a, R.id.weibo_id));

		a.findViewById(R.id.photo_id).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(photo.toPath(), new byte[] { 1 });
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享图片", shadowOf(share).getTitle());
		assertEquals("新浪微博", shadowOf(share).getItems()[0]);

		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你确定退出吗?", shadowOf(exit).getTitle());
		click(exit, DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void startLocatesSyncsChecksTheVersionAndOpensTheHome() throws Exception {
		locate(true);
		InstanceActivity first = Robolectric.setupActivity(InstanceActivity.class);
		assertEquals(PrivinceActivity.class.getName(), waitNext(first).getComponent().getClassName());
		waitFor(() -> ShadowToast.showedToast("当前城市：郑州市"));
		assertEquals(4, helper.getCityDao().queryForAll().size());
		assertEquals("19", AppConfig.getInstance(helper).getStoreValue("current_city_id"));
		assertEquals(3, helper.getChannelDao().queryForAll().size());

		// a newer version is offered; "later" goes on to the stored city's home
		server.edit("versions", 1, "ver", "2.0");
		AppConfig.getInstance(helper).setStore("current_city_id", "3");
		InstanceActivity second = Robolectric.setupActivity(InstanceActivity.class);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本\n河南旅游首个版本。", shadowOf(update).getMessage());
		click(update, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(HenanFirstAcitivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent()
				.getClassName());

		// a forced update opens the download page and closes the app; without location a toast says so
		server.edit("versions", 1, "isForce", 1);
		locate(false);
		InstanceActivity third = Robolectric.setupActivity(InstanceActivity.class);
		assertTrue(ShadowToast.showedToast("当前位置服务未开启"));
		assertEquals("http://api.tour.example/api/uploads/apk/hntour-1.0.apk", waitNext(third).getDataString());
		assertTrue(ShadowToast.showedToast("你当前版本过低，需要强制更新才能使用。"));
		assertTrue(third.isFinishing());
	}

	@Test
	public void provinceHomeTilesBottomBarAndExit() throws Exception {
		PrivinceActivity p = Robolectric.setupActivity(PrivinceActivity.class);
		assertEquals(".activity.CitySelectActivity", opens(p, R.id.open_henan_travel));
		assertEquals(".activity.TrendsActivity", opens(p, R.id.henan_info));
		p.findViewById(R.id.recommend_scenic).performClick();
		assertEquals("JINGQU", shadowOf(p).getNextStartedActivity().getStringExtra("hotspotType"));
		p.findViewById(R.id.hotline).performClick();
		assertEquals(1, shadowOf(p).getNextStartedActivity().getIntExtra("type", 0));
		assertEquals(".activity.NoteListActivity", opens(p, R.id.travel_note_f));
		assertBottomBarAndExit(p);
	}

	/** The system recreates a home while the camera app is open: the photo taken is still offered for sharing. */
	@Test
	public void aHomeRecreatedDuringThePhotoStillSharesIt() throws Exception {
		saveCities();
		AppConfig.getInstance(helper).setStore("current_city_id", "3");
		for (Class<? extends Activity> home : Arrays.asList(HenanFirstAcitivity.class, PrivinceActivity.class)) {
			ActivityController<? extends Activity> first = Robolectric.buildActivity(home).setup();
			first.get().findViewById(R.id.photo_id).performClick();
			Intent camera = shadowOf(first.get()).getNextStartedActivityForResult().intent;
			Files.write(Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), new byte[] { 1 });
			Bundle saved = new Bundle();
			first.saveInstanceState(saved).pause().stop().destroy();
			Activity again = Robolectric.buildActivity(home).setup(saved).get();
			ShadowAlertDialog.reset();
			shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
			assertEquals("分享图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		}
	}

	@Test
	public void pickedCityHomeTilesWeatherSpotsAndCityChange() throws Exception {
		// before the cities are synced the picker shows none
		AdapterView<?> none = Robolectric.setupActivity(CitySelectActivity.class).findViewById(R.id.gridView1);
		assertEquals(0, none.getCount());
		saveCities();
		helper.getHotspotDao().saveOrUpdateAll(HotspotDataApi.getList(HenanConstant.JINGDIAN, null, null, "3", "",
				RuntimeEnvironment.getApplication()));
		locate(true);
		CitySelectActivity picker = Robolectric.setupActivity(CitySelectActivity.class);
		AdapterView<?> grid = picker.findViewById(R.id.gridView1);
		Adapter cities = grid.getAdapter();
		assertEquals(3, cities.getCount());
		View luoyang = cities.getView(2, null, grid);
		assertEquals("洛阳", ((TextView) luoyang.findViewById(R.id.ItemText)).getText().toString());
		assertTrue(((TextView) luoyang.findViewById(R.id.textview1)).getText().toString().endsWith("km"));
		grid.performItemClick(luoyang, 2, 0);
		Intent home = waitNext(picker);
		assertEquals("3", AppConfig.getInstance(helper).getStoreValue("current_city_id"));
		assertEquals(3, helper.getChannelDao().queryForAll().size());

		HenanFirstAcitivity h = Robolectric.buildActivity(HenanFirstAcitivity.class, home).setup().get();
		assertEquals("洛阳概况", text(h, R.id.f_tv_1));
		String[] places = DBHelper.getInstance(h).getTrainDao().queryRaw(
				"select count(distinct lat || ',' || lng), count(*) from TB_TRAIN").getFirstResult();
		assertEquals("each station at a place of its own", places[1], places[0]);
		LinearLayout spots = h.findViewById(R.id.ll_id);
		assertEquals(" 龙门石窟", ((TextView) spots.getChildAt(0)).getText().toString());
		assertEquals(3, spots.getChildCount());
		waitFor(() -> h.findViewById(R.id.weather_id).getVisibility() == View.VISIBLE);
		assertTrue(text(h, R.id.weather_id).contains("℃"));
		swipeLeft(h.findViewById(R.id.left_layout));
		assertEquals("2/2", text(h, R.id.num_id));
		assertEquals(R.id.page2_id, ((RadioGroup) h.findViewById(R.id.group_id)).getCheckedRadioButtonId());

		int[] tiles = { R.id.f_rl_1, R.id.f_rl_2, R.id.f_rl_3, R.id.f_rl_4, R.id.f_rl_5, R.id.s_rl_1, R.id.s_rl_2,
				R.id.s_rl_3, R.id.s_rl_4, R.id.s_rl_5, R.id.s_rl_6 };
		String[] opened = new String[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			tap(h.findViewById(tiles[i]));
			Intent next = shadowOf(h).getNextStartedActivity();
			opened[i] = next.getComponent().getShortClassName().replace(".activity.", "")
					+ (next.hasExtra("category") ? ":" + next.getStringExtra("category") : "");
		}
		assertEquals(Arrays.asList("ChannelInfoActivity", "HotspotListActivity", "TrendsActivity",
				"TravelTipsActivity", "TravelLineActivity", "NearbyPoiItemActivity", "NearByActivityGroup:美食",
				"HotelListActivity", "NearByActivityGroup:购物", "NearByActivityGroup:休闲娱乐", "ChannelInfoActivity"),
				Arrays.asList(opened));
		// a swipe that starts on a tile, then a tap on the flipper beside the tiles: nothing opens
		swipeLeft(h.findViewById(R.id.s_rl_1));
		assertEquals("1/2", text(h, R.id.num_id));
		long t = SystemClock.uptimeMillis();
		h.onTouch(h.findViewById(R.id.left_layout), MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		h.onTouch(h.findViewById(R.id.left_layout), MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(null, shadowOf(h).getNextStartedActivity());
		assertEquals(".activity.WeatherActivity", opens(h, R.id.weather_id));

		// changing the city from the home: the picker returns and the home follows
		h.findViewById(R.id.city_name).performClick();
		Intent change = shadowOf(h).getNextStartedActivityForResult().intent;
		CitySelectActivity again = Robolectric.buildActivity(CitySelectActivity.class, change).setup().get();
		shadowOf(again).setCallingActivity(h.getComponentName());
		AdapterView<?> grid2 = again.findViewById(R.id.gridView1);
		grid2.performItemClick(grid2.getAdapter().getView(1, null, grid2), 1, 0);
		waitFor(again::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		shadowOf(h).receiveResult(change, Activity.RESULT_OK, null);
		assertEquals("开封概况", text(h, R.id.f_tv_1));
		assertBottomBarAndExit(h);
	}

	@Test
	public void weatherShowsTodayAndSixDaysOnTwoPages() throws Exception {
		saveCities();
		AppConfig.getInstance(helper).setStore("current_city_id", "1");
		WeatherActivity w = Robolectric.setupActivity(WeatherActivity.class);
		assertEquals("郑州-天气", text(w, R.id.title_tv));
		View page1 = ((android.view.ViewGroup) w.findViewById(R.id.vf_id)).getChildAt(0);
		waitFor(() -> ((TextView) page1.findViewById(R.id.weather_afterone_detail)).length() > 0);
		assertTrue(text(w, R.id.weather_today_temperature).matches("(\\d+℃~\\d+℃|夜间：低温\\d+℃)"));
		assertEquals("天气温和，建议穿长袖衬衫加薄外套。", text(w, R.id.weather_today_text1));
		assertEquals(AppMothod.getNextNDay(1), ((TextView) page1.findViewById(R.id.weather_afterone_time)).getText()
				.toString());
		assertTrue(((TextView) page1.findViewById(R.id.weather_afterthree_detail)).getText().toString()
				.matches("\\d+℃~\\d+℃\n.+"));
		waitFor(() -> ((ImageView) page1.findViewById(R.id.weather_afterone_img)).getDrawable() != null);

		swipeLeft(w.findViewById(R.id.vf_id));
		View page2 = ((android.view.ViewGroup) w.findViewById(R.id.vf_id)).getChildAt(1);
		assertEquals(AppMothod.getNextNDay(6), ((TextView) page2.findViewById(R.id.weather_afterthree_time)).getText()
				.toString());
		assertTrue(((TextView) page2.findViewById(R.id.weather_afterone_detail)).getText().toString()
				.matches("\\d+℃~\\d+℃\n.+"));
	}

	@Test
	public void settingsRowsSwitchesKeptAndRecommendedApps() throws Exception {
		SettingActivity s = Robolectric.setupActivity(SettingActivity.class);
		ListView rows = s.findViewById(R.id.setting_list);
		shadowOf(Looper.getMainLooper()).idle();
		File cached = new File(FileUtil.getAppRootPath() + "img/a.png");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[] { 1 });
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		waitFor(() -> ShadowToast.showedToast("清除缓存成功"));
		assertTrue(!cached.exists());

		for (int i : new int[] { 1, 3, 4 }) {
			rows.getChildAt(i).findViewById(R.id.item_systemset_checkbox).performClick();
		}
		assertEquals("1", AppConfig.getInstance(helper).getStoreValue("POWER_SAVING_MODE"));
		ListView again = Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.setting_list);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i : new int[] { 1, 3, 4 }) {
			assertTrue(((CheckBox) again.getChildAt(i).findViewById(R.id.item_systemset_checkbox)).isChecked());
		}

		rows.performItemClick(rows.getChildAt(2), 2, 0);
		waitFor(() -> ShadowToast.showedToast("您安装的已经是最新版本"));
		server.edit("versions", 1, "ver", "2.0");
		rows.performItemClick(rows.getChildAt(2), 2, 0);
		waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(
				"发现新版本2.0，"));
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("http://api.tour.example/api/uploads/apk/hntour-1.0.apk", shadowOf(s).getNextStartedActivity()
				.getDataString());
		rows.performItemClick(rows.getChildAt(5), 5, 0);
		AlertDialog mode = ShadowAlertDialog.getLatestAlertDialog();
		mode.getListView().performItemClick(null, 1, 1);
		assertEquals("0", AppConfig.getInstance(helper).getStoreValue("MODE_ADVANCE"));
		rows.performItemClick(rows.getChildAt(6), 6, 0);
		assertEquals(".activity.FeedBackActivity", shadowOf(s).getNextStartedActivity().getComponent()
				.getShortClassName());
		rows.performItemClick(rows.getChildAt(8), 8, 0);
		assertEquals(s.getString(R.string.about), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		rows.performItemClick(rows.getChildAt(7), 7, 0);
		RecomAppActivity apps = Robolectric.buildActivity(RecomAppActivity.class,
				shadowOf(s).getNextStartedActivity()).setup().get();
		ListView list = apps.findViewById(R.id.list_id);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("河南地铁", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
		list.performItemClick(row, 0, 0);
		assertEquals("http://api.tour.example/api/uploads/apk/hntour-1.0.apk", shadowOf(apps)
				.getNextStartedActivity().getDataString());
	}

	@Test
	public void downloadCentreResumesQueuesUnpacksAndPlays() throws Exception {
		File part = new File(FileUtil.getAppRootPath() + "pack/3.rar");
		part.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(part)) {
			out.write(Files.readAllBytes(Paths.get("stubs/standin/files/luoyang.zip")), 0, 300);
		}
		DownloadCenterActivity d = Robolectric.setupActivity(DownloadCenterActivity.class);
		ListView packs = d.findViewById(R.id.cityListView1), videos = d.findViewById(R.id.listView_video_api);
		waitFor(() -> packs.getAdapter().getCount() == 2 && videos.getAdapter().getCount() == 2);
		View[] rows = { packs.getAdapter().getView(0, null, packs), packs.getAdapter().getView(1, null, packs),
				videos.getAdapter().getView(0, null, videos), videos.getAdapter().getView(1, null, videos) };
		assertEquals("已下载：0.0 MB", ((TextView) rows[1].findViewById(R.id.nowsize)).getText().toString());
		for (View row : rows) {
			row.findViewById(R.id.btn_download).performClick();
		}
		assertTrue(ShadowToast.showedToast("继续下载"));
		assertTrue(ShadowToast.showedToast("加入下载队列，请等待!"));
		shadowOf(Looper.getMainLooper()).idle();

		ListView localPacks = d.findViewById(R.id.cityListView2), localVideos = d.findViewById(R.id.listView_video_local);
		waitFor(() -> localPacks.getAdapter().getCount() == 2 && localVideos.getAdapter().getCount() == 2);
		assertEquals("100%", ((TextView) rows[0].findViewById(R.id.textview1)).getText().toString());
		assertEquals(2, helper.getPackDao().queryForAll().size());
		assertTrue(new File(FileUtil.getAppRootPath() + "audio/longmen.wav").isFile());
		assertEquals(2, helper.getVideoDao().queryForAll().size());

		d.findViewById(R.id.button2).performClick();
		assertEquals(View.VISIBLE, localVideos.getVisibility());
		// the local list is in the order the downloads ended
		int intro = "河南旅游宣传片".equals(((Video) localVideos.getAdapter().getItem(0)).getTitle()) ? 0 : 1;
		localVideos.performItemClick(null, intro, 0);
		Intent play = shadowOf(d).getNextStartedActivity();
		assertEquals("video/*", play.getType());
		assertTrue(play.getData().getPath().endsWith("/media/河南旅游宣传片.mp4"));
	}

	@Test
	public void aFailedDownloadHandsItsPlaceToTheQueue() throws Exception {
		DownloadCenterActivity d = Robolectric.setupActivity(DownloadCenterActivity.class);
		ListView packs = d.findViewById(R.id.cityListView1), videos = d.findViewById(R.id.listView_video_api);
		waitFor(() -> packs.getAdapter().getCount() == 2 && videos.getAdapter().getCount() == 2);
		View[] rows = { packs.getAdapter().getView(0, null, packs), packs.getAdapter().getView(1, null, packs),
				videos.getAdapter().getView(0, null, videos), videos.getAdapter().getView(1, null, videos) };
		System.setProperty("http.proxyPort", "1"); // the network is gone
		for (View row : rows) {
			row.findViewById(R.id.btn_download).performClick();
		}
		assertTrue(ShadowToast.showedToast("加入下载队列，请等待!"));
		// the fourth waits, then gets its turn when one fails, and fails too: it is paused, not waiting
		waitFor(() -> text(rows[3], R.id.btn_download).isEmpty());
		assertTrue(ShadowToast.showedToast("网络异常,下载出错，请稍后..."));
	}

	@Test
	public void weiboPageLoadsInItsWebView() {
		WeiboActivity w = Robolectric.setupActivity(WeiboActivity.class);
		WebView web = w.findViewById(R.id.internet);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://m.weibo.cn/d/henantour?"));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertTrue(!progress.isShowing());

		WeiboActivity cancelled = Robolectric.setupActivity(WeiboActivity.class);
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cancelled.isFinishing());
	}
}
