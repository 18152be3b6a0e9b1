/*
 * Exercises the spot list, spot detail, comments, nearby businesses, list adapters, home channel
 * tiles and image gallery screens. Each test starts activities from intents, taps views and checks
 * row texts, toasts, started intents and the local database. Every test begins with the cities
 * saved and city 3 in AppCache, which the teardown clears; some tests switch to city 1 first.
 * Screens are chained through next, which takes the started intent and checks its target class.
 * The helpers at the end read row texts, tap selection grids and dialog lists, and simulate pulls
 * by sending a down, two moves and an up to the pull-to-refresh list.
 */
package cn.com.zalvidor.android.hntour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.DeviceSettings;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.ChannelListAdapter;
import cn.com.zalvidor.android.hntour.adapter.DianpingAdapter;
import cn.com.zalvidor.android.hntour.adapter.SelectAdatper;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.FileUtil;
import cn.com.zalvidor.android.hntour.custom_list_view.PullToRefreshListView;
import cn.com.zalvidor.android.hntour.domain.Businesses;
import cn.com.zalvidor.android.hntour.domain.Channel;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.SelectItem;
import cn.com.zalvidor.android.hntour.webapi.BaseDataApi;
import cn.com.zalvidor.android.hntour.webapi.ChannelDataAPi;
import cn.com.zalvidor.android.hntour.webapi.HotspotDataApi;
import cn.com.zalvidor.android.hntour.webapi.MemberDataApi;

import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Spot, nearby, comment and channel screens, driven as a user would against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HotspotScreensTest extends ScreenTestBase {

	public HotspotScreensTest() {
		super(Duration.ofMillis(100), 20, 10000);
	}

	@Before
	public void start() throws Exception {
		helper.getCityDao().saveOrUpdateAll(BaseDataApi.getCityList(RuntimeEnvironment.getApplication()));
		AppCache.setCity(helper.getCityDao().queryForId(3L));
	}

	@After
	public void stop() {
		AppCache.setCity(null);
	}

	@Test
	public void spotsOfTheCityPageFilterSortSearchAndOpen() throws Exception {
		helper.getDistrictdao().saveOrUpdateAll(BaseDataApi.getDistrictList(3L, RuntimeEnvironment.getApplication()));
		// Two channels of city 3, with 美图景点 a child of 景区 through parentId 3010.
		helper.getChannelDao().saveOrUpdateAll(List.of(channel(3010L, "JINGQU", "景区", null), channel(3011L, "MEITU", "美图景点", 3010L)));
		List<Hotspot> local = new ArrayList<Hotspot>();
		// Sixty local spots, ids 100 to 159, of type JINGQU in city 3, published and valid, so the
		// list can page past 25 and 50 rows.
		for (int i = 100; i < 160; i++) {
			Hotspot h = new Hotspot();
			h.setId((long) i);
			h.setName("景点" + i);
			h.setType("JINGQU");
			h.setIsSpot(1);
			h.setCityId(3L);
			h.setPub(1);
			h.setValid("1");
			local.add(h);
		}
		helper.getHotspotDao().saveOrUpdateAll(local);
		HotspotListActivity list = start(HotspotListActivity.class, new Intent().putExtra("hotspotType", "JINGQU"));
		assertEquals("推荐景区", text(list, R.id.title_tv));
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.hotspot_list)).getRefreshableView();
		// The first page is 25 rows, led by 龙门石窟.
		waitFor(() -> rows.getCount() == 25 && "龙门石窟".equals(row(rows, 0)));
		assertEquals("5A", text(item(rows, 0), R.id.a_level));

		// Pulling up at the end adds a second page, 50 rows in all.
		pullUp(list);
		waitFor(() -> rows.getCount() == 50);
		HashSet<String> names = new HashSet<String>();
		for (int i = 0; i < 50; i++) {
			names.add(row(rows, i));
		}
		// The 50 names are all distinct, so no row repeats across the two pages.
		assertEquals(50, names.size());

		click(list, R.id.sort_bt);
		((AdapterView<?>) list.findViewById(R.id.gv_id)).performItemClick(null, 3, 3); // 价格从高到低, sorted on a worker
		// The sort runs on a worker. Once the worker ends, the first row must still be 龙门石窟,
		// because the list changes only when the UI thread runs the update.
		waitForWorkers(HotspotListActivity.class);
		assertEquals("the list changes on the UI thread only", "龙门石窟", row(rows, 0));
		// After the UI thread runs the update, 老君山 leads and 龙门石窟 moves to second.
		waitFor(() -> "老君山".equals(row(rows, 0)));
		assertEquals("龙门石窟", row(rows, 1));
		click(list, R.id.district_bt);
		pick(list, 1); // 洛龙区
		assertEquals("洛龙区", text(list, R.id.district_bt));
		// The district filter leaves 2 rows, and the channel filter below then leaves 1.
		assertEquals(2, rows.getCount());
		click(list, R.id.channelType_bt);
		pick(list, 1); // 美图景点
		assertEquals(1, rows.getCount());
		assertEquals("龙门石窟", row(rows, 0));

		click(list, R.id.title_search);
		assertEquals(View.VISIBLE, list.findViewById(R.id.search_layout).getVisibility());
		// A one-character key is refused with a toast. The two-character key then searches at
		// once, with no wait.
		type(list, R.id.search_et, "白");
		click(list, R.id.search_submit_bt);
		assertEquals("请至少输入两个字符！", ShadowToast.getTextOfLatestToast());
		type(list, R.id.search_et, "白马");
		click(list, R.id.search_submit_bt);
		assertEquals("白马寺", row(rows, 0));
		rows.performItemClick(null, 0, 0);
		Intent spot = next(list, HotspotInfoAcitivity.class);
		// The tapped row passes its spot id 8 and its star as a string.
		assertEquals(8L, spot.getLongExtra("hotspotId", 0));
		assertEquals("4", spot.getStringExtra("star"));

		// with the navigation app installed but no location fix yet, the map button opens the app's own map
		PackageInfo amap = new PackageInfo();
		// Installing a package by this name makes the package manager report the navigation app as
		// present.
		amap.packageName = "com.autonavi.minimap";
		shadowOf(list.getPackageManager()).installPackage(amap);
		click(list, R.id.title_map);
		next(list, NavicatMapActivity.class);
	}

	@Test
	public void aSpotShowsItsDetailAndEveryTapLeadsOn() throws Exception {
		// This test works in city 1, and saves the JINGQU spots first so that spot 1 can be
		// opened.
		AppCache.setCity(helper.getCityDao().queryForId(1L));
		helper.getHotspotDao().saveOrUpdateAll(HotspotDataApi.getList("JINGQU", null, null, "1", "", RuntimeEnvironment.getApplication()));
		HotspotInfoAcitivity spot = start(HotspotInfoAcitivity.class, new Intent().putExtra("hotspotId", 1L).putExtra("star", "5"));
		// The detail fills in over time, so all four conditions are polled together before any
		// text is read.
		waitFor(() -> "1/2".equals(text(spot, R.id.page_id)) && spot.findViewById(R.id.book_tickets_bt).getVisibility() == View.VISIBLE
				&& spot.findViewById(R.id.panorama_img).getVisibility() == View.VISIBLE && !"".equals(text(spot, R.id.comment_tv)));
		assertEquals("少林寺", text(spot, R.id.title_tv));
		assertEquals("推荐景点", text(spot, R.id.hotspot_type));
		assertEquals("联系电话：0371-5550101", text(spot, R.id.phone_id));
		assertEquals("位置,导航,周边(登封市嵩山少林景区)", text(spot, R.id.address_id));
		assertEquals("开放时间：08:00-17:30", text(spot, R.id.open_time));
		assertEquals("游玩时间：3.0小时", text(spot, R.id.play_time));
		assertEquals("价格：100元", text(spot, R.id.bookPrice));
		assertEquals("A A A A A", text(spot, R.id.level_id));
		assertEquals("郑州客运中心有直达少林寺的班车，约1.5小时。", text(spot, R.id.traffic_info_tv));
		assertEquals("塔林", text(spot, R.id.info_tv));
		assertEquals("嵩山游客", text(spot, R.id.comment_tv));
		assertEquals("武术表演很精彩，塔林值得一看。", text(spot, R.id.comment_info));

		((AdapterView<?>) spot.findViewById(R.id.gallery_img_id)).performItemClick(null, 0, 0);
		Intent photos = next(spot, PhotoViewPagerActivity.class);
		assertEquals(2, photos.getStringArrayExtra("imgs").length);
		ActivityController<PhotoViewPagerActivity> pagerController = Robolectric.buildActivity(PhotoViewPagerActivity.class, photos).setup();
		ViewPager pages = (ViewPager) ((ViewGroup) pagerController.get().findViewById(R.id.ll_id)).getChildAt(0);
		// The pager advances by itself: on page 1 after 5 s, then back to page 0 after 3 s more,
		// wrapping around its two images.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, pages.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, pages.getCurrentItem());
		// paused and resumed between two slides: the show starts again, at its own pace
		pagerController.pause().resume();
		// After resume, 4 s still leave page 0 and the fifth second moves to page 1, so the timer
		// restarted at resume instead of keeping its old schedule.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(0, pages.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, pages.getCurrentItem());

		click(spot, R.id.info_tv);
		// start builds the sub-spot list from the intent the info tap started.
		InfoDetailAcitivity subs = start(InfoDetailAcitivity.class, next(spot, InfoDetailAcitivity.class));
		ListView subList = (ListView) subs.findViewById(R.id.list_id);
		assertEquals("塔林", row(subList, 0));
		subList.performItemClick(null, 0, 0);
		// A sub-spot opened from this list gets hide="true".
		assertEquals("true", next(subs, HotspotInfoAcitivity.class).getStringExtra("hide"));
		click(spot, R.id.voiceTv);
		assertTrue(next(spot, InfoDetailAcitivity.class).getStringExtra("content").startsWith("少林寺始建于北魏"));
		click(spot, R.id.comment_info);
		assertEquals(1L, next(spot, CommentAcitivity.class).getLongExtra("objId", 0));
		click(spot, R.id.address_id);
		LatLonPoint point = next(spot, NavicatMapActivity.class).getParcelableExtra("point");
		assertEquals(34.5086, point.getLatitude(), 1e-9);
		click(spot, R.id.panorama_img);
		// The panorama button opens the panorama page URL as the intent's data.
		assertEquals("http://api.tour.example/api/uploads/pano/shaolin.html", shadowOf(spot).getNextStartedActivity().getDataString());

		// Applies the device settings before the audio guide is tried.
		DeviceSettings.apply();
		System.setProperty("http.proxyPort", "1"); // no network: the audio guide fails to come, a later tap tries again
		click(spot, R.id.play_bt);
		waitForWorkers(HotspotInfoAcitivity.class);
		// Pointing the proxy port back at the test server lets the second tap download the audio.
		// The seek bar max becomes 3000 and the saved file is not empty.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		click(spot, R.id.play_bt);
		SeekBar seek = (SeekBar) spot.findViewById(R.id.seek_id);
		waitFor(() -> seek.getMax() == 3000);
		assertTrue(new File(FileUtil.getAudioPath("uploads/audio/shaolin.wav")).length() > 0);

		click(spot, R.id.share_bt);
		// Cancelling the share dialog gives the 取消授权 toast.
		dialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("取消授权", ShadowToast.getTextOfLatestToast());

		click(spot, R.id.book_tickets_bt);
		next(spot, LoginActivity.class);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// Storing member_id counts as logged in for the booking and favourite buttons.
		AppConfig.getInstance(helper).setStore("member_id", "7");
		click(spot, R.id.book_tickets_bt);
		Intent order = next(spot, ProductOrderActivity.class);
		assertEquals("少林寺门票（含塔林）", order.getStringExtra("name"));
		assertEquals(100.0, order.getDoubleExtra("price", 0), 0);
		assertEquals("T1001", order.getStringExtra("goodsCode"));
		// The first tap saves a favourite. The second asks in a dialog, and its positive button
		// removes the favourite again.
		click(spot, R.id.retweet_bt);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, helper.getFavDao().queryForAll().size());
		click(spot, R.id.retweet_bt);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, helper.getFavDao().queryForAll().size());
		// With member_id cleared, the favourite button leads to login.
		AppConfig.getInstance(helper).setStore("member_id", null);
		click(spot, R.id.retweet_bt);
		next(spot, LoginActivity.class);
	}

	@Test
	public void aSpotWithOneCoordinateOffsetOffersNoNavigation() throws Exception {
		// Clears lngoff of hotspot 1 on the test server, so the spot has only one of its two
		// coordinate offsets.
		server.edit("hotspots", 1, "lngoff", null);
		AppCache.setCity(helper.getCityDao().queryForId(1L));
		HotspotInfoAcitivity spot = start(HotspotInfoAcitivity.class, new Intent().putExtra("hotspotId", 1L));
		waitFor(() -> "开放时间：08:00-17:30".equals(text(spot, R.id.open_time)));
		// Without both offsets the address shows as plain 地址 text, with none of the 位置,导航,周边
		// links.
		assertEquals("地址：登封市嵩山少林景区", text(spot, R.id.address_id));
		click(spot, R.id.address_id);
		// Tapping the address starts nothing.
		assertNull(shadowOf(spot).getNextStartedActivity());
	}

	@Test
	public void commentsOfASpotAndPostingOne() throws Exception {
		ActivityController<CommentAcitivity> controller = Robolectric.buildActivity(CommentAcitivity.class,
				new Intent().putExtra("objId", 1L)).setup();
		CommentAcitivity comments = controller.get();
		ListView list = (ListView) comments.findViewById(R.id.list_id);
		// The spot's one comment loads before the screen is checked.
		waitFor(() -> list.getCount() == 1);
		View first = item(list, 0);
		assertEquals("网友评论", text(comments, R.id.title_tv));
		assertEquals("嵩山游客", text(first, R.id.memberName));
		assertEquals("武术表演很精彩，塔林值得一看。", text(first, R.id.content));
		assertEquals("2013-04-20 10:12:00", text(first, R.id.date));
		click(comments, R.id.addBt);
		next(comments, LoginActivity.class);

		// Registers a member and stores its id. Pausing and resuming then happens before the form
		// is used.
		AppConfig.getInstance(helper).setStore("member_id", String.valueOf(MemberDataApi.regist("13900000006", "123456", "游客").get("memberId")));
		controller.pause().resume();
		type(comments, R.id.editContent, "好玩");
		click(comments, R.id.addBt);
		// Checks run in order: 好玩 is only two characters, then a missing rating is refused, and
		// only then is the comment posted.
		assertEquals("评论不能少于3个字", ShadowToast.getTextOfLatestToast());
		type(comments, R.id.editContent, "值得一去的地方");
		click(comments, R.id.addBt);
		assertEquals("给点评分吧(>_<) ", ShadowToast.getTextOfLatestToast());
		((RatingBar) comments.findViewById(R.id.evaLevel)).setRating(4);
		click(comments, R.id.addBt);
		// The new comment shows at the top of the list, under the registered name 游客.
		waitFor(() -> "评论成功！待审核".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> list.getCount() > 0 && "值得一去的地方".equals(text(item(list, 0), R.id.content)));
		assertEquals("游客", text(item(list, 0), R.id.memberName));
	}

	@Test
	public void nearbyBusinessesByLocationWithDialogsMapAndDetail() throws Exception {
		// The menu tiles start the group with a category, and the type tiles add a keyword.
		NearbyPoiItemActivity menu = start(NearbyPoiItemActivity.class, null);
		click(menu, R.id.meishi_bt);
		assertEquals("美食", next(menu, NearByActivityGroup.class).getStringExtra("category"));
		click(menu, R.id.type_12);
		Intent noodles = next(menu, NearByActivityGroup.class);
		assertEquals("美食", noodles.getStringExtra("category"));
		assertEquals("面馆", noodles.getStringExtra("keyword"));

		AppCache.setCity(helper.getCityDao().queryForId(1L));
		DeviceSettings.apply();
		NearByActivityGroup group = start(NearByActivityGroup.class, new Intent().putExtra("category", "美食"));
		// The group hosts the list under "left" and the map under "right" in its
		// LocalActivityManager.
		NewHotspotListActivity nearby = (NewHotspotListActivity) group.getLocalActivityManager().getActivity("left");
		ListView rows = ((PullToRefreshListView) nearby.findViewById(R.id.hotspot_list)).getRefreshableView();
		waitFor(() -> rows.getCount() == 2);
		assertEquals("美食", text(nearby, R.id.title_tv));
		assertEquals("合记烩面（人民路店）", text(item(rows, 0), R.id.title));
		assertEquals("人均：28元", text(item(rows, 0), R.id.price_text));
		item(rows, 0).findViewById(R.id.daoh_l).performClick();
		assertNotNull(shadowOf(nearby).getNextStartedActivity().getParcelableExtra("point"));
		// Before any location arrives, the distance text in the row is hidden.
		assertEquals(View.GONE, item(rows, 0).findViewById(R.id.juli_text).getVisibility());
		click(nearby, R.id.sort_bt);
		choose(2); // 环境评价
		waitFor(() -> "德庄火锅（花园路店）".equals(text(item(rows, 0), R.id.title)));
		assertEquals("环境评价", text(nearby, R.id.sort_bt));
		click(nearby, R.id.channelType_bt);
		ExpandableListView groups = (ExpandableListView) dialogView();
		// Only group 1 is expanded, so flat position 0 is group 0, 1 is group 1 and 2 is group 1's
		// first child.
		groups.expandGroup(1);
		idle();
		groups.performItemClick(null, 2, 0); // 火锅 - 重庆火锅
		waitFor(() -> rows.getCount() == 1);
		assertEquals("重庆火锅", text(nearby, R.id.channelType_bt));
		click(nearby, R.id.channelType_bt);
		((ExpandableListView) dialogView()).performItemClick(null, 0, 0); // 全部
		waitFor(() -> rows.getCount() == 2);

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(34.7575);
		here.setLongitude(113.6645);
		// simulateLocation delivers the position to listeners. The list then narrows to one
		// business 48 m away, and the progress layout is hidden.
		shadowOf((LocationManager) nearby.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		waitFor(() -> rows.getCount() == 1 && "48米".equals(text(item(rows, 0), R.id.juli_text))
				&& !nearby.findViewById(R.id.ProgessBar_layout).isShown());
		click(nearby, R.id.district_bt);
		choose(4); // 5km
		waitFor(() -> rows.getCount() == 2);
		assertEquals("德庄火锅（花园路店）", text(item(rows, 0), R.id.title));
		// A pull-down refresh keeps the 5 km range and the 环境评价 sort: still 2 rows, with the same
		// first one.
		pullDown(nearby);
		waitFor(() -> !nearby.findViewById(R.id.ProgessBar_layout).isShown());
		assertEquals(2, rows.getCount());
		assertEquals("德庄火锅（花园路店）", text(item(rows, 0), R.id.title));

		// The map tab shows one marker per listed business.
		click(group, R.id.rightBt);
		NaviActivity map = (NaviActivity) group.getLocalActivityManager().getActivity("right");
		assertEquals(2, ((MapView) map.findViewById(R.id.mapview_id)).getMap().getMapScreenMarkers().size());
		click(group, R.id.leftBt);
		// Row 1 under the 环境评价 sort is 合记烩面, whose detail is checked below.
		rows.performItemClick(null, 1, 1);
		Intent shopIntent = next(nearby, NewHotspotInfoAcitivity.class);

		NewHotspotInfoAcitivity shop = start(NewHotspotInfoAcitivity.class, shopIntent);
		LinearLayout reviews = (LinearLayout) shop.findViewById(R.id.comment_id);
		// The two reviews are added to the layout only after they load.
		waitFor(() -> reviews.getChildCount() == 2);
		assertEquals("羊肉汤很鲜，面筋道，老字号名不虚传。", text(reviews.getChildAt(0), R.id.content));
		assertEquals("合记烩面（人民路店）", text(shop, R.id.name));
		assertEquals(4, ((RatingBar) shop.findViewById(R.id.lev_star)).getRating(), 0);
		assertEquals("4", text(shop, R.id.toaste_text));
		assertEquals("¥28", text(shop, R.id.price_text));
		assertEquals("面馆", text(shop, R.id.tag_text));
		// six_layout stays hidden for this business.
		assertEquals(View.GONE, shop.findViewById(R.id.six_layout).getVisibility());
		click(shop, R.id.phone_text);
		assertEquals("tel:0371-5550111", shadowOf(shop).getNextStartedActivity().getDataString());
		click(shop, R.id.address_text);
		assertEquals(113.6643, next(shop, NavicatMapActivity.class).<LatLonPoint>getParcelableExtra("point").getLongitude(), 1e-9);
		click(shop, R.id.dazong_text);
		assertEquals("http://m.dianping.com/shop/537509", next(shop, InfoDetailAcitivity.class).getStringExtra("url"));
	}

	@Test
	public void recycledRowsOfBusinessesChannelsAndPickerItemsShowTheirOwnItem() {
		Activity a = start(Activity.class, null);
		ListView list = new ListView(a);
		DianpingAdapter shops = new DianpingAdapter(Arrays.asList(business(null, null), business(4.5, "面馆")), a);
		// Row 0, with no rating and no category, is built first and passed as convertView for row
		// 1. This shows a recycled row displays row 1's rating bar and tag instead of keeping row
		// 0's hidden state.
		View shop = shops.getView(1, shops.getView(0, null, list), list);
		assertEquals(View.VISIBLE, shop.findViewById(R.id.ratingBar1).getVisibility());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.tag_text).getVisibility());
		PackageInfo amap = new PackageInfo();
		amap.packageName = "com.autonavi.minimap";
		shadowOf(a.getPackageManager()).installPackage(amap);
		shop.findViewById(R.id.daoh_l).performClick();
		// With the navigation app installed, the row's navigation tap targets that package.
		assertEquals("com.autonavi.minimap", shadowOf(a).getNextStartedActivity().getPackage());

		Channel bare = new Channel(), icon = new Channel();
		icon.setClientIcon("uploads/images/luoyang.png");
		ChannelListAdapter channels = new ChannelListAdapter(a, Arrays.asList(bare, icon), list, true);
		// The same recycling check for channels: a row reused from the icon-less channel still
		// shows the icon channel's rl layout.
		assertEquals(View.VISIBLE, channels.getView(1, channels.getView(0, null, list), list).findViewById(R.id.rl).getVisibility());

		GridView grid = new GridView(a);
		SelectAdatper items = new SelectAdatper(a, grid,
				Arrays.asList(new SelectItem("全部"), new SelectItem(null, R.drawable.ic_launcher, SelectItem.IMG_LOAD_RES, "郑州")));
		// The same recycling check for picker items: the image shows for the item that has a
		// resource image.
		assertEquals(View.VISIBLE, items.getView(1, items.getView(0, null, grid), grid).findViewById(R.id.ItemImage).getVisibility());
	}

	private static Businesses business(Double rating, String category) {
		// Builds a business with the given rating and a single category, or none when null.
		// Distance and average price are -1.
		Businesses b = new Businesses();
		b.setAvg_rating(rating);
		b.setCategories(category == null ? null : Arrays.asList(category));
		b.setDistance(-1);
		b.setAvg_price(-1);
		b.setLatitude(34.7571);
		b.setLongitude(113.6643);
		return b;
	}

	@Test
	public void homeTilesOpenTheCityChannelsAndTravelTips() throws Exception {
		// City 3's channels are saved so the tiles below can find their channel codes.
		helper.getChannelDao().saveOrUpdateAll(ChannelDataAPi.getChannelList(RuntimeEnvironment.getApplication(), 3L));
		Activity home = start(Activity.class, null);
		// The tile call starts the screen for the channel code, which next then checks.
		AppMothod.startChannListActivity("GAIKUANG", helper, home);
		ChannelInfoActivity about = start(ChannelInfoActivity.class, next(home, ChannelInfoActivity.class));
		assertEquals("洛阳概况", text(about, R.id.title_tv));
		assertTrue(text(about, R.id.content_id).startsWith("洛阳是十三朝古都"));
		Gallery images = (Gallery) about.findViewById(R.id.trends_gra);
		waitFor(() -> images.getAdapter() != null);
		assertEquals(1, images.getCount());
		// With only one image, rg_img is hidden, and the image is stored in the local image table.
		assertEquals(View.GONE, about.findViewById(R.id.rg_img).getVisibility());
		assertEquals(1, helper.getImgDao().queryForAll().size());
		AppMothod.startChannListActivity("JIAOTONG", helper, home);
		ChannelInfoActivity traffic = start(ChannelInfoActivity.class, next(home, ChannelInfoActivity.class));
		// Transport has no images, so the gallery ends up hidden.
		waitFor(() -> traffic.findViewById(R.id.trends_gra).getVisibility() == View.GONE);
		assertEquals("洛阳交通", text(traffic, R.id.title_tv));

		AppMothod.startChannListActivity("LVYOUXIAOTIESHI", helper, home);
		TravelTipsActivity tips = start(TravelTipsActivity.class, next(home, TravelTipsActivity.class));
		ListView questions = (ListView) tips.findViewById(R.id.list_id);
		waitFor(() -> questions.getAdapter() != null);
		// Three tips are listed, and row 1 opens its own answer screen.
		assertEquals(3, questions.getCount());
		assertEquals("龙门石窟需要游览多久？", ((TextView) item(questions, 1)).getText().toString());
		questions.performItemClick(null, 1, 1);
		QuestionDetailActivity answer = start(QuestionDetailActivity.class, next(tips, QuestionDetailActivity.class));
		assertEquals("龙门石窟需要游览多久？", text(answer, R.id.title_tv));
		assertEquals("西山石窟、东山石窟、香山寺、白园一起约需3小时。", text(answer, R.id.txt_answer));
	}

	@Test
	public void scanImagesRotatesTheImagesItReads() throws Exception {
		// The gallery reads its images from AppCache under "imgs", so they are put there before
		// the screen is built.
		AppCache.put("imgs", HotspotDataApi.getHotspotDetail(1L).getImgs());
		ActivityController<ScanImgActivity> controller = Robolectric.buildActivity(ScanImgActivity.class,
				new Intent().putExtra("title", "少林寺")).setup();
		ScanImgActivity scan = controller.get();
		Gallery gallery = (Gallery) scan.findViewById(R.id.trends_gra);
		assertEquals("少林寺", text(scan, R.id.title_tv));
		assertEquals(2, gallery.getCount());
		// The gallery moves to the second image by itself.
		waitFor(() -> gallery.getSelectedItemPosition() == 1);
		gallery.performItemClick(null, 0, 0);
		Intent browse = shadowOf(scan).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertTrue(browse.getDataString().endsWith("shaolin.png.zalvidor"));
		controller.pause().stop();

		// With a single image in AppCache, a screen built without a title extra shows a one-item
		// gallery.
		AppCache.put("imgs", HotspotDataApi.getHotspotDetail(1L).getImgs().subList(0, 1));
		assertEquals(1, ((Gallery) Robolectric.setupActivity(ScanImgActivity.class).findViewById(R.id.trends_gra)).getCount());
	}

	// ---- helpers ----

	private static Channel channel(Long id, String code, String name, Long parentId) {
		Channel c = new Channel();
		c.setId(id);
		c.setChannelCode(code);
		c.setChannelName(name);
		c.setCityId(3L);
		c.setParentId(parentId);
		return c;
	}

	/** The next screen the activity started, checked to be the given one. */
	private static Intent next(Activity activity, Class<?> screen) {
		// The started intent is consumed here. When nothing was started, getComponent fails on
		// null.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The name shown in a row of a spot list. */
	private static String row(ListView list, int position) {
		// Returns null past the end instead of throwing, so waitFor conditions can poll before the
		// rows arrive.
		return position < list.getAdapter().getCount() ? text(item(list, position), R.id.text_titleName_id) : null;
	}

	/** Taps an item of the open selection grid. */
	private void pick(Activity activity, int position) {
		// The grid must be visible, which shows that its button opened it before the tap.
		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.gv_id);
		assertEquals(View.VISIBLE, grid.getVisibility());
		grid.performItemClick(null, position, position);
		idle();
	}

	/** A row of a list as its adapter makes it. */
	private static View item(ListView list, int position) {
		// Builds a fresh view each time, with no convertView.
		return list.getAdapter().getView(position, null, list);
	}

	/** The list the latest dialog shows. */
	private static View dialogView() {
		// The first child of the latest dialog's content frame.
		return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Taps an item of the open condition dialog. */
	private void choose(int position) {
		ListView items = (ListView) dialogView();
		items.performItemClick(null, position, position);
		idle();
	}

	/** Pulls the list down from its top past the header. */
	private void pullDown(Activity activity) {
		// Moves from y 20 to 40 to 300, then lifts at 300: a 280 px pull downward from the top.
		drag((PullToRefreshListView) activity.findViewById(R.id.hotspot_list), 20, 40, 300);
	}

	/** Scrolls the list to its end and pulls it up past the footer. */
	private void pullUp(Activity activity) {
		PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.hotspot_list);
		ListView list = pull.getRefreshableView();
		// The list must be at its last row before the upward drag from 300 to 20 can pull the
		// footer.
		list.setSelection(list.getCount() - 1);
		idle();
		drag(pull, 300, 280, 20);
	}

	private void drag(PullToRefreshListView pull, float... y) {
		// The last y is repeated for ACTION_UP, so exactly three values are needed. Extra values
		// are ignored, and fewer than three throw.
		float[] ys = { y[0], y[1], y[2], y[2] };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// The events share down time t and are 10 ms apart, all at x 100 with meta state 0.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
		}
		idle();
	}
}
