/*
 * Drives the travel line, own trip, travel note and news screens under Robolectric by clicking
 * views and checking what their lists, text views, toasts and started intents show. Each test
 * opens a screen through the overridden start, which sets the intent's component and idles the
 * main looper. It then uses waitFor until a condition holds and, through running, until named
 * background threads have ended. Cities are stored before every test, and the static
 * AppCache.selectIds is cleared after it, because the trip test fills that set and later tests
 * would see the leftover picks.
 */
package cn.com.zalvidor.android.hntour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.ActivitylListAdapter;
import cn.com.zalvidor.android.hntour.adapter.DayDetailAdapter;
import cn.com.zalvidor.android.hntour.adapter.ImgGralleryAdapter;
import cn.com.zalvidor.android.hntour.adapter.SelectFavAdapter;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.custom_list_view.PullToRefreshListView;
import cn.com.zalvidor.android.hntour.domain.Fav;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.Img;
import cn.com.zalvidor.android.hntour.domain.MyHotspot;
import cn.com.zalvidor.android.hntour.domain.News;
import cn.com.zalvidor.android.hntour.domain.TravelLine;
import cn.com.zalvidor.android.hntour.domain.TravelNote;
import cn.com.zalvidor.android.hntour.webapi.BaseDataApi;
import cn.com.zalvidor.android.hntour.webapi.HotspotDataApi;
import cn.com.zalvidor.android.hntour.webapi.TravelDataApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Travel lines, my trip, travel notes and news against the stand-in server, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class LineScreensTest extends ScreenTestBase {

	/**
	 * Application context, set again before every test.
	 */
	private Context context;

	public LineScreensTest() {
		super(Duration.ofMillis(20), 10, 5000);
	}

	@Before
	public void start() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Fetches the city list through BaseDataApi and stores it, so every test starts with the
		// city table filled.
		helper.getCityDao().saveOrUpdateAll(BaseDataApi.getCityList(context));
	}

	@After
	public void stop() {
		// selectIds is static and outlives the activity, so picks made in one test must not reach
		// the next.
		AppCache.selectIds.clear();
	}

	@Test
	public void recommendedLinesFromTheDatabaseThenTheServerFilteredByDistrictTypeAndDays() throws Exception {
		TravelLine cached = new TravelLine();
		cached.setId(301L);
		cached.setLineName("旧名");
		cached.setLineType(1);
		cached.setIsPublish("1");
		helper.getTravelLineDao().create(cached);
		// The type extra 1 opens the screen whose title is checked on the next line.
		TravelLineActivity a = start(TravelLineActivity.class, new Intent().putExtra("type", 1));
		ListView list = a.findViewById(R.id.listview_recommend);
		assertEquals("热门线路", text(a, R.id.title_tv));
		// the stored copy of line 301 gives way to the server's, it is not shown twice
		waitFor(() -> "[少林嵩山两日游, 洛阳古都三日游, 河南全景六日游]".equals(names(list)));

		// The three filter buttons share this one grid: each click on a button refills it with
		// that button's options, and click picks one. Position 0 undoes the filter, which is why
		// the list returns to all 3 lines after each choice.
		AdapterView<?> grid = a.findViewById(R.id.gv_id);
		a.findViewById(R.id.district_bt).performClick();
		click(grid, 3);
		waitFor(() -> "[洛阳古都三日游]".equals(names(list)));
		assertEquals("洛阳", text(a, R.id.district_bt));
		a.findViewById(R.id.district_bt).performClick();
		click(grid, 0);
		waitFor(() -> list.getCount() == 3);
		a.findViewById(R.id.channelType_bt).performClick();
		click(grid, 3);
		waitFor(() -> "[河南全景六日游]".equals(names(list)));
		assertEquals("山水休闲", text(a, R.id.channelType_bt));
		a.findViewById(R.id.channelType_bt).performClick();
		click(grid, 0);
		waitFor(() -> list.getCount() == 3);
		// In the sort grid, position 2 leaves only the two-day line and position 5 leaves only the
		// six-day one.
		a.findViewById(R.id.sort_bt).performClick();
		click(grid, 2);
		waitFor(() -> "[少林嵩山两日游]".equals(names(list)));
		a.findViewById(R.id.sort_bt).performClick();
		click(grid, 5);
		waitFor(() -> "[河南全景六日游]".equals(names(list)));
		// Both loader threads must be finished before the row is clicked, or a late result could
		// replace the list under the click.
		waitFor(() -> !running("GET_TRAVELLINELIST", "FRESH_DATA_TYPE"));

		click(list, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RecommendLineDatailActivity.class.getName(), next.getComponent().getClassName());
		TravelLine line = (TravelLine) next.getSerializableExtra("travelLine");
		assertEquals("河南全景六日游", line.getLineName());
		// A non-null auto_id shows that the object handed on carries its database key, not only
		// the fields sent by the server.
		assertNotNull(line.getAuto_id());
	}

	@Test
	public void recommendedLinesReachTheListOnlyOnTheMainThread() throws Exception {
		// the database held until the screen is up, so the load runs while the main thread stands still
		SQLiteDatabase db = helper.getWritableDatabase();
		// An open transaction holds the database, so the screen's load thread blocks on it until
		// endTransaction below.
		db.beginTransaction();
		// super.start is used so that the main looper is not idled. The overriding start would
		// idle it and let the list update run.
		TravelLineActivity a = super.start(TravelLineActivity.class, new Intent(context, TravelLineActivity.class).putExtra("type", 1));
		ListView list = a.findViewById(R.id.listview_recommend);
		db.endTransaction();
		// The load thread has finished, but whatever it posted to the main thread is still queued.
		ended("GET_TRAVELLINELIST");
		// the main thread has not run: a list view whose adapter changed unannounced throws when laid out
		assertEquals(list.getCount(), list.getAdapter().getCount());
		// Once waitFor lets the main thread run, the posted update fills the list.
		waitFor(() -> list.getCount() == 3);
	}

	@Test
	public void aLineWithItsDaysOpensADayAndJoinsMyTrip() throws Exception {
		server.edit("travelLines", 2, "days", null);
		helper.getTravelLineDao().saveOrUpdateAll(TravelDataApi.getLineList(null, context));
		BaseDataApi.getSysCodeList(helper);
		RecommendLineDatailActivity noDays = start(RecommendLineDatailActivity.class,
				new Intent().putExtra("travelLine", helper.getTravelLineDao().queryForEq("id", 2L).get(0)));
		// The hidden progress bar marks the end of loading. A line without days still shows its
		// price but adds no day rows.
		waitFor(() -> noDays.findViewById(R.id.ProgessBar_layout).getVisibility() == View.GONE);
		assertEquals("¥225.0", text(noDays, R.id.txt_line_price));
		assertEquals(0, ((LinearLayout) noDays.findViewById(R.id.layout_detail)).getChildCount());
		TravelLine line = helper.getTravelLineDao().queryForEq("id", 1L).get(0);
		RecommendLineDatailActivity a = start(RecommendLineDatailActivity.class, new Intent().putExtra("travelLine", line));
		LinearLayout days = a.findViewById(R.id.layout_detail);
		waitFor(() -> days.getChildCount() == 2);
		assertEquals("少林嵩山两日游", text(a, R.id.title_tv));
		assertEquals("2,自助游参考费用：", text(a, R.id.txt_line_days));
		assertEquals("¥180.0", text(a, R.id.txt_line_price));
		assertEquals("第一天少林寺、塔林，第二天登嵩山太室山。", text(a, R.id.txt_line_intro));
		assertEquals("文化古迹", text(a, R.id.txt_line_type));
		assertEquals(1, ((Gallery) a.findViewById(R.id.line_imgs)).getCount());
		assertEquals("第1天行程", text(days.getChildAt(0), R.id.line_detail_days));
		assertEquals("少林寺-塔林", text(days.getChildAt(0), R.id.txt_line_detail));

		// Clicking the second day row starts the day screen with dayOrder 2, and that intent is
		// reused to open it.
		days.getChildAt(1).performClick();
		Intent dayIntent = shadowOf(a).getNextStartedActivity();
		assertEquals(2, dayIntent.getIntExtra("dayOrder", 0));
		RecommendDayDetailActivity day = start(RecommendDayDetailActivity.class, dayIntent);
		ListView spots = day.findViewById(R.id.daydetail_list);
		waitFor(() -> spots.getCount() == 1);
		assertEquals("第2天行程", text(day, R.id.txt_day));
		assertEquals("08:00-16:00, 游玩8.0小时", text(spots.getAdapter().getView(0, null, spots), R.id.txt_travel_time));
		// The map icon on a row's view starts a screen with a point extra.
		spots.getAdapter().getView(0, null, spots).findViewById(R.id.img_map_type).performClick();
		assertNotNull(shadowOf(day).getNextStartedActivity().getParcelableExtra("point"));
		// With a two-day line, "next day" from day 2 goes back to day 1, which has two spots.
		day.findViewById(R.id.btn_next_day).performClick();
		waitFor(() -> spots.getCount() == 2);
		assertEquals("第1天行程", text(day, R.id.txt_day));
		click(spots, 1);
		assertEquals(2L, shadowOf(day).getNextStartedActivity().getLongExtra("hotspotId", 0));
		// The route button starts the map with a point and leaves the day's two hotspots in
		// AppCache under "hotspots".
		day.findViewById(R.id.title_right).performClick();
		Intent route = shadowOf(day).getNextStartedActivity();
		assertEquals(NavicatMapActivity.class.getName(), route.getComponent().getClassName());
		assertNotNull(route.getParcelableExtra("point"));
		assertEquals(2, ((List<?>) AppCache.get("hotspots")).size());
		waitFor(() -> !running("GET_DAY_DETAIL"));

		// Setting the line as the own trip stores a copy with lineType 3, plus three spot entries
		// read back through getMyhotspotList.
		a.findViewById(R.id.title_right).performClick();
		waitFor(() -> "设为行程成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> !running("INSERT_OWN_LINE"));
		List<TravelLine> own = helper.getTravelLineDao().queryForEq("lineType", 3);
		assertEquals(1, own.size());
		assertEquals("少林嵩山两日游", own.get(0).getLineName());
		assertEquals(3, helper.getHotspotDayLineDao().getMyhotspotList(1L, 3).size());
	}

	@Test
	public void myTripFromFavouritesEditedDeletedThenShaken() throws Exception {
		// Member 7 is stored as the current member, so the favourite of hotspot 5 created below
		// belongs to them.
		AppConfig.getInstance(helper).setStore("member_id", "7");
		helper.getHotspotDao().saveOrUpdateAll(HotspotDataApi.getList("", "", "", "", "", context));
		Fav fav = new Fav();
		fav.setHotspotId(5L);
		fav.setMemberId(7L);
		helper.getFavDao().create(fav);
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Without an accelerometer registered on the shadow manager, the screen would have no
		// sensor to listen to for shakes.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// The controller is kept so the screen can be paused, stopped and destroyed at the end.
		// Without a type extra, the own trip view opens.
		ActivityController<TravelLineActivity> screen = Robolectric.buildActivity(TravelLineActivity.class,
				new Intent(context, TravelLineActivity.class)).setup();
		TravelLineActivity a = screen.get();
		waitFor(() -> a.findViewById(R.id.btn_center_create) != null);
		assertEquals("我的行程", text(a, R.id.title_tv));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.title_right).getVisibility());

		// a new trip over favourites picked in SelectFavActivity, which leaves them in AppCache.selectIds
		a.findViewById(R.id.btn_center_create).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(SelectFavActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The picks are placed in selectIds before the result arrives, as SelectFavActivity would
		// leave them.
		AppCache.selectIds.addAll(Arrays.asList("1", "2", "3", "4"));
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, null);
		waitFor(() -> plan(a).size() == 6);
		// Six rows: a null header for day 1 with three spots, then a header for day 2 with one
		// spot.
		assertEquals("[null, 少林寺, 塔林, 嵩山, null, 河南博物院]", plan(a).toString());
		assertEquals("2", text(a, R.id.travel_days));
		assertEquals("¥180.0", text(a, R.id.travel_cost));
		assertEquals("第1天,第1天", text(row(a, 0), R.id.line_title));
		assertEquals(View.VISIBLE, a.findViewById(R.id.title_right).getVisibility());
		waitFor(() -> !running("CREATE_NEW_LINE", "INIT_LOCAL_DATA", "GET_OWNLINE_DATA"));

		a.findViewById(R.id.txt_start_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 4 shows as 05 in the text checked below. The
		// choice is also stored under start_travel_time.
		date.updateDate(2013, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2013-05-20", text(a, R.id.txt_start_date));
		assertEquals("2013-05-20", AppConfig.getInstance(helper).getStoreValue("start_travel_time"));
		a.findViewById(R.id.title_right).performClick();
		Intent tripRoute = shadowOf(a).getNextStartedActivity();
		assertEquals(NavicatMapActivity.class.getName(), tripRoute.getComponent().getClassName());
		assertNotNull(tripRoute.getParcelableExtra("point"));
		// The trip's route puts all four spots of both days into AppCache.
		assertEquals(4, ((List<?>) AppCache.get("hotspots")).size());

		// edit: delete 塔林, drag 嵩山 to the top of day 1, confirm
		a.findViewById(R.id.btn_line_cancel).performClick();
		// In edit mode the same button becomes the confirm button.
		assertEquals("确定行程", text(a, R.id.btn_line_cancel));
		// Idling lets the rows redraw with their edit controls before one of them is clicked.
		idle();
		row(a, 2).findViewById(R.id.line_delete_detail).performClick();
		idle();
		// Once 塔林 is deleted, row 2 holds 嵩山. Dropping it on row 1 puts it ahead of 少林寺.
		dragRow(a.findViewById(R.id.listView_plan_two), 2, 1);
		assertEquals("[null, 嵩山, 少林寺, null, 河南博物院]", plan(a).toString());
		a.findViewById(R.id.btn_line_cancel).performClick();
		waitFor(() -> "编辑行程".equals(text(a, R.id.btn_line_cancel)));
		assertEquals("[null, 嵩山, 少林寺, null, 河南博物院]", plan(a).toString());
		// The confirmed order is saved on a thread named INSERT_DATA, which must end before the
		// next edit.
		waitFor(() -> !running("INSERT_DATA"));

		// add the favourite 清明上河园 to day 2
		a.findViewById(R.id.btn_line_cancel).performClick();
		((ListView) a.findViewById(R.id.listView_plan_two)).setSelection(3);
		// setSelection(3) scrolls the day 2 header into view, because row() can only return
		// children that are laid out.
		idle();
		// The add button on a day header asks for favourites with request code 273.
		row(a, 3).findViewById(R.id.btn_add_detail).performClick();
		pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(273, pick.requestCode);
		SelectFavActivity favs = start(SelectFavActivity.class, pick.intent);
		ListView favList = favs.findViewById(R.id.hotspot_list);
		// The favourite list holds only hotspot 5, the favourite of member 7.
		waitFor(() -> favList.getCount() == 1);
		click(favList, 0);
		favs.findViewById(R.id.txt_select_confirm).performClick();
		waitFor(() -> favs.isFinishing());
		// The result is delivered by hand, and the picked spot is appended to day 2.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, null);
		waitFor(() -> plan(a).size() == 6);
		assertEquals("[null, 嵩山, 少林寺, null, 河南博物院, 清明上河园]", plan(a).toString());
		a.findViewById(R.id.btn_line_cancel).performClick();
		((ListView) a.findViewById(R.id.listView_plan_two)).setSelection(5);
		idle();
		// The added spot is removed straight away in edit mode, with no idle needed before the
		// check.
		row(a, 5).findViewById(R.id.line_delete_detail).performClick();
		assertEquals("[null, 嵩山, 少林寺, null, 河南博物院]", plan(a).toString());

		// delete the trip, then shake for a new one: offline first, which asks for another shake
		a.findViewById(R.id.btn_line_submit).performClick();
		waitFor(() -> a.findViewById(R.id.btn_center_create) != null);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.title_right).getVisibility());
		assertTrue(helper.getTravelLineDao().queryForEq("lineType", 3).isEmpty());
		// With the HTTP proxy port at 1 the shake's request fails and a retry toast appears.
		// Setting the port back to the server's lets the next shake build a trip.
		System.setProperty("http.proxyPort", "1");
		shake(sensors);
		waitFor(() -> "很遗憾，没有摇到您想要的行程，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		shake(sensors);
		waitFor(() -> a.findViewById(R.id.listView_plan_two) != null && plan(a).size() == 5);
		assertEquals("[null, 少林寺, 塔林, null, 嵩山]", plan(a).toString());
		a.findViewById(R.id.btn_line_submit).performClick();
		waitFor(() -> a.findViewById(R.id.btn_center_create) != null);
		// A second delete and shake leaves a trip on screen for the last step.
		shake(sensors);
		waitFor(() -> a.findViewById(R.id.listView_plan_two) != null && plan(a).size() == 5);

		// leaving while the trip reloads after a spot was added ends the reload without a crash
		List<Throwable> crashes = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Uncaught exceptions from any thread are collected here instead of ending the run. The
		// previous handler is restored after the wait.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		// Receiving the old pick result starts a reload named GET_OWNLINE_DATA. The held
		// transaction keeps that reload blocked while the screen is destroyed.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, null);
		screen.pause().stop().destroy();
		db.endTransaction();
		// After the transaction is released, the reload finishes against a destroyed screen. Any
		// crash it causes lands in crashes.
		ended("GET_OWNLINE_DATA");
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertEquals("[]", crashes.toString());
	}

	private static void shake(SensorManager sensors) {
		// An x reading of 20 on top of gravity's 9.8 on z is sent to every registered listener as
		// a single event.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 20, 0, 9.8f }).build());
	}

	/** Waits, the main looper standing still, until no thread of that name is alive (5 s at most) */
	private static void ended(String name) throws InterruptedException {
		// 500 rounds of 10 ms. On a timeout it returns quietly and leaves the failure to the
		// caller's next assertion. Sleeping does not run the main looper.
		for (int i = 0; i < 500 && running(name); i++) {
			Thread.sleep(10);
		}
	}

	@Test
	public void travelNotesFilterByCityDaysAndHotAndOpenTheirDays() throws Exception {
		NoteListActivity a = start(NoteListActivity.class, new Intent());
		ListView list = a.findViewById(R.id.list_id);
		// Three notes are listed before any filter is chosen.
		waitFor(() -> list.getCount() == 3);
		assertEquals("游记攻略", text(a, R.id.title_tv));
		AdapterView<?> grid = a.findViewById(R.id.gv_id);
		a.findViewById(R.id.range_bt).performClick();
		click(grid, 3);
		// Checked right after click's idle, with no waitFor, so the filtered list is already in
		// place by then.
		assertEquals("[洛阳看牡丹]", titles(list));
		a.findViewById(R.id.day_bt).performClick();
		click(grid, 5);
		assertEquals("[中原七日自驾]", titles(list));
		a.findViewById(R.id.day_bt).performClick();
		click(grid, 3);
		// Day choice 3 together with the city choice matches no note, so the empty view shows.
		assertEquals(View.VISIBLE, a.findViewById(R.id.null_id).getVisibility());
		a.findViewById(R.id.hot_bt).performClick();
		click(grid, 1);
		// The hot choice yields a note from a list the city and day choices had emptied, so it
		// does not just narrow those filters further.
		assertEquals("[五一少林行]", titles(list));

		click(list, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(1L, next.getLongExtra("id", 0));
		TravelNoteDetailActivity detail = start(TravelNoteDetailActivity.class, next);
		ListView days = detail.findViewById(R.id.listview);
		// The detail screen of note 1 lists its two days.
		waitFor(() -> days.getCount() == 2);
		assertEquals("五一少林行", text(detail, R.id.note_title_id));
		View first = days.getAdapter().getView(0, null, days);
		assertEquals("第一天", text(first, R.id.day_time_tv));
		assertEquals("少林寺", text(first, R.id.position_id));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-hdpi") // the start's screen: the news images take their room above the list
	public void newsOfFourCategoriesWithMoreOnPullOpenTheirDetail() throws Exception {
		TrendsActivity a = start(TrendsActivity.class, new Intent());
		PullToRefreshListView pull = a.findViewById(R.id.listview_trends);
		ListView list = pull.getRefreshableView();
		waitFor(() -> list.getCount() == 2);
		assertEquals("少林寺推出夜游项目", ((News) list.getItemAtPosition(0)).getName());
		Gallery gallery = a.findViewById(R.id.trends_gra);
		// The gallery holds one image per news item of the category shown.
		assertEquals("the gallery shows the news images", 2, gallery.getCount());
		a.findViewById(R.id.trends_3).performClick();
		waitFor(() -> list.getCount() == 10);
		// Showing the last of the 10 rows lets the upward drag on the pull list load more, and the
		// count rises to 11.
		list.setSelection(9);
		idle();
		drag(pull, -400);
		waitFor(() -> list.getCount() == 11);
		a.findViewById(R.id.trends_2).performClick();
		waitFor(() -> list.getCount() == 1);
		// Switching to category 2 also refills the gallery, which drops to one image.
		assertEquals(1, gallery.getCount());

		click(list, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TrendsInfoActivity.class.getName(), next.getComponent().getClassName());
		TrendsInfoActivity info = start(TrendsInfoActivity.class, next);
		assertEquals("郑开城际铁路加开班次", text(info, R.id.detail_title));
		assertEquals("五一期间郑开城际每天加开12趟列车。", text(info, R.id.detail_content));
	}

	@Test
	public void recycledRowsOfActivitiesImagesAndFavouritesShowTheirOwnItemAndNoonCounts() {
		// A bare activity serves as the context for adapters built without their screens.
		Activity a = start(Activity.class, new Intent());
		ListView list = new ListView(a);
		List<cn.com.zalvidor.android.hntour.domain.Activity> events = Arrays.asList(
				new cn.com.zalvidor.android.hntour.domain.Activity(), new cn.com.zalvidor.android.hntour.domain.Activity());
		events.get(0).setId(1L);
		events.get(0).setPic("uploads/images/act1.png");
		ActivitylListAdapter acts = new ActivitylListAdapter(a, events, list);
		// Row 0's view is recycled for item 1, which has no picture. Its image tag must be cleared
		// and its progress bar hidden so nothing of item 0 remains.
		View act = acts.getView(1, acts.getView(0, null, list), list);
		assertNull(act.findViewById(R.id.ItemImage).getTag());
		assertEquals(View.GONE, act.findViewById(R.id.pb_load_img).getVisibility());

		Gallery gallery = new Gallery(a);
		ImgGralleryAdapter imgs = new ImgGralleryAdapter(a, Arrays.asList(new Img(1L), new Img(2L)), gallery);
		// The recycled gallery view is tagged with the id of the image now bound to it, 2.
		assertEquals(2L, imgs.getView(1, imgs.getView(0, null, gallery), gallery).getTag());

		MyHotspot noon = new MyHotspot();
		noon.setStartTime("12:00");
		noon.setEndTime("14:30");
		View day = new DayDetailAdapter(a, Arrays.asList(noon), list).getView(0, null, list);
		// 12:00 to 14:30 is 150 minutes, shown as 2.5 hours.
		assertEquals("12:00-14:30, 游玩2.5小时", text(day, R.id.txt_travel_time));

		Hotspot shaolin = new Hotspot(), talin = new Hotspot();
		shaolin.setId(1L);
		shaolin.setName("少林寺");
		shaolin.setType("JINGQU");
		shaolin.setStar("5");
		talin.setId(2L);
		List<Hotspot> chosen = new ArrayList<Hotspot>();
		SelectFavAdapter favs = new SelectFavAdapter(a, Arrays.asList(shaolin, talin), list, chosen, false);
		View fav = favs.getView(1, null, list);
		CheckBox box = fav.findViewById(R.id.item_checked);
		box.setChecked(true);
		// Rebinding the ticked row to the unticked shaolin must clear the box and change the
		// title.
		favs.getView(0, fav, list);
		assertEquals("少林寺", text(fav, R.id.text_titleName_id));
		assertFalse(box.isChecked());
		favs.getView(1, fav, list);
		favs.notifyDataSetChanged(true);
		favs.getView(0, fav, list);
		// talin is in chosen first because its box was ticked. shaolin is added only after
		// notifyDataSetChanged(true) and a rebinding of row 0, and neither item is added twice.
		assertEquals(Arrays.asList(talin, shaolin), chosen);
	}

	/** Also names the screen in the intent and runs the looper once it is up */
	@Override
	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		// Callers may pass a bare Intent. setClass gives it the component that Robolectric needs
		// to create the screen.
		T activity = super.start(type, intent.setClass(RuntimeEnvironment.getApplication(), type));
		idle();
		return activity;
	}

	/** Spot names of the own trip's rows, null for a day header */
	private static List<String> plan(Activity a) {
		ListView list = a.findViewById(R.id.listView_plan_two);
		List<String> names = new ArrayList<String>();
		// A missing list gives an empty result, so waitFor conditions can call this while the
		// empty trip screen is shown.
		for (int i = 0; list != null && i < list.getCount(); i++) {
			names.add(((MyHotspot) list.getItemAtPosition(i)).getHotspotName());
		}
		return names;
	}

	private static View row(Activity a, int position) {
		ListView list = a.findViewById(R.id.listView_plan_two);
		// Maps an adapter position to a child index. This is null for rows scrolled out of view,
		// which is why the tests call setSelection first.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A finger on the row's drag handle, moved onto another row and let go */
	private void dragRow(ListView list, int from, int to) {
		// from and to are child indexes, which equal positions only while the list is scrolled to
		// the top.
		View handle = list.getChildAt(from).findViewById(R.id.right_img_drag);
		Rect r = new Rect();
		handle.getDrawingRect(r);
		// Converts the handle's rectangle into the list's coordinates, so the touch lands on the
		// handle.
		list.offsetDescendantRectToMyCoords(handle, r);
		// 5 pixels below the target row's top keeps the drop inside that row.
		int toY = list.getChildAt(to).getTop() + 5;
		long t = SystemClock.uptimeMillis();
		// Down, move and up share one timestamp and all reach the list, which handles the drag
		// itself.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, r.centerX(), toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, r.centerX(), toY, 0));
		idle();
	}

	private static String names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((TravelLine) list.getItemAtPosition(i)).getLineName());
		}
		// Joined as "[a, b]" to match the expected strings in the tests.
		return names.toString();
	}

	private static String titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			titles.add(((TravelNote) list.getItemAtPosition(i)).getTitle());
		}
		return titles.toString();
	}

	private void click(AdapterView<?> view, int position) {
		// No row view is passed. The listener gets the position and the adapter's item id, and
		// idling runs the click's main-thread effects before any assertion.
		view.performItemClick(null, position, view.getItemIdAtPosition(position));
		idle();
	}
}
