/*
 * Static helpers shared across pages: string and date formatting, layout sizing, distance math,
 * grouping of itinerary rows, version checks, and starting activities. Database helpers take a
 * DatabaseHelper and go through its DAOs; city-dependent ones read AppCache.getCity. None of the
 * methods keep state between calls apart from the constant tables.
 */
package cn.com.zalvidor.android.hntour.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.activity.ChannelInfoActivity;
import cn.com.zalvidor.android.hntour.activity.TravelTipsActivity;
import cn.com.zalvidor.android.hntour.dadahelper.DataChecker;
import cn.com.zalvidor.android.hntour.domain.Channel;
import cn.com.zalvidor.android.hntour.domain.City;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.HotspotDayDetail;
import cn.com.zalvidor.android.hntour.domain.HotspotDayline;
import cn.com.zalvidor.android.hntour.domain.MyHotspot;
import cn.com.zalvidor.android.hntour.domain.TravelLine;
import cn.com.zalvidor.android.hntour.domain.Version;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 常用方法
 */
public class AppMothod {

	/**
	 * @return 字符串为 null 或 "" 时为 true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static void showToast(Context context, String msg) {
		ToastUtil.show(context, msg);
	}

	public static void TestLog(String msg) {
		Log.d("TestLog", msg);
	}

	/**
	 * @return 设置中有 member_id 时为已登录
	 */
	public static boolean isLogin(DatabaseHelper helper) throws SQLException {
		// Login state is taken from the stored member_id setting, not from AppCache; a read error
		// gives an empty value, so it counts as logged out.
		return !isEmpty(AppConfig.getInstance(helper).getStoreValue("member_id"));
	}

	/**
	 * @return {屏幕宽, 屏幕高}，单位像素
	 */
	public static int[] getWindowPx(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static void setLayoutHeightAndWidth(int width, int height, View view) {
		// The view must already have layout params, for example after being inflated into a
		// parent, or getLayoutParams returns null here.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}

	/**
	 * @return 今天之后第 n 天，如 "6月12日 周三"
	 */
	public static String getNextNDay(int n) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, n);
		// n = 0 gives today and negative n gives past days; the weekday name uses the Chinese
		// locale, whatever the device language.
		return new SimpleDateFormat("M月d日 E", Locale.CHINA).format(calendar.getTime());
	}

	/**
	 * @return 明天，yyyy-MM-dd
	 */
	public static String getNextDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 1);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/**
	 * 删除自己的行程（行程类型 3 及其每天安排和景点）
	 */
	public static void deleteOwnline(DatabaseHelper helper) throws SQLException {
		// Each of the three tables is cleared of type-3 rows; the lines, their days and their day
		// details are matched by type only, not by line id.
		DeleteBuilder<TravelLine, Integer> line = helper.getTravelLineDao().deleteBuilder();
		line.where().eq("lineType", 3);
		line.delete();
		DeleteBuilder<HotspotDayline, Integer> day = helper.getHotspotDayLineDao().deleteBuilder();
		day.where().eq("inType", 3);
		day.delete();
		DeleteBuilder<HotspotDayDetail, Integer> detail = helper.getHotspotDayDetailDao().deleteBuilder();
		detail.where().eq("inType", 3);
		detail.delete();
	}

	/**
	 * 图片位置指示：每张图片一个圆点，选中第一个
	 */
	public static void showImgCount(RadioGroup group, int count, Context context) {
		group.removeAllViews();
		for (int i = 0; i < count; i++) {
			RadioButton button = new RadioButton(context);
			// Buttons are not clickable, so only code can move the selection, for example by
			// checking another child when the image changes.
			button.setClickable(false);
			group.addView(button);
		}
		// With zero images the group is left empty and nothing is checked.
		if (count > 0) {
			((RadioButton) group.getChildAt(0)).setChecked(true);
		}
	}

	/**
	 * 计算每个景点到当前位置的距离（千米）
	 */
	public static void setDistance(List<Hotspot> hotspots, Location location) {
		for (Hotspot hotspot : hotspots) {
			// Hotspots missing either coordinate keep whatever distance they already had.
			if (hotspot.getLag() != null && hotspot.getLng() != null) {
				hotspot.setDistance(GetDistance(hotspot.getLag().doubleValue(), hotspot.getLng()
						.doubleValue(), location.getLatitude(), location.getLongitude()));
			}
		}
	}

	/**
	 * @return 两点间的距离，单位千米
	 */
	public static Double GetDistance(Double lat1, Double lng1, double lat2, double lng2) {
		// Haversine formula on a sphere of radius 6378.137 km. Example: two points one degree of
		// latitude apart on the same meridian give s = sin²(0.5°), so the distance is 6378.137 ×
		// π/180 ≈ 111.3 km.
		double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
		double s = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b)
				* Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6378.137 * Math.asin(Math.sqrt(s));
	}

	/**
	 * 打开当前城市的频道：旅游小贴士打开问答列表，其他打开频道介绍
	 */
	public static void startChannListActivity(String code, DatabaseHelper helper, Activity activity) {
		Intent intent = new Intent();
		// The tips code skips the database and opens the Q&A list straight away.
		if (HenanConstant.LVYOUXIAOTIESHI.equals(code)) {
			intent.setClass(activity, TravelTipsActivity.class);
			activity.startActivity(intent);
			return;
		}
		Channel example = new Channel();
		example.setChannelCode(code);
		City city = AppCache.getCity(helper);
		if (city != null) {
			// With no current city the example's city id is left unset.
			example.setCityId(city.getId());
		}
		try {
			List<Channel> channels = helper.getChannelDao().queryList(example, null);
			// Only the first matching channel is passed on; no match shows a toast and opens
			// nothing.
			if (channels.isEmpty()) {
				showToast(activity, "暂无信息");
				return;
			}
			intent.setClass(activity, ChannelInfoActivity.class);
			intent.putExtra("channel", channels.get(0));
			activity.startActivity(intent);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 行程数据整理：每个每天安排先给一行标题（无景点id，id 为 0），后面是它的景点行
	 */
	public static List<MyHotspot> dealDataWholeTravel(List<MyHotspot> rows) {
		List<MyHotspot> list = new ArrayList<MyHotspot>();
		Long daylineId = null;
		for (MyHotspot row : rows) {
			// Rows must arrive grouped by day-line id, since a new header is made each time the id
			// changes; a day line split by other rows gets two headers. Example: rows (d1, spot
			// 5), (d1, spot 6), (d2, no spot) become [header d1, spot 5, spot 6, the d2 row].
			if (list.isEmpty() || !row.getHotspotDaylineId().equals(daylineId)) {
				daylineId = row.getHotspotDaylineId();
				// A row without a hotspot already stands for the day itself, so it is used as the
				// header and no copy is made.
				if (row.getHotspotId() == null) {
					list.add(row);
					continue;
				}
				// The header copies only the day-level fields; its hotspot id stays null, which is
				// how later code such as changeToHotspots tells it apart from a spot row.
				MyHotspot title = new MyHotspot();
				title.setDayOrder(row.getDayOrder());
				title.setTitle(row.getTitle());
				title.setHotOrder(row.getHotOrder());
				title.setLineId(row.getLineId());
				title.setHotspotDaylineId(daylineId);
				title.setDayline_rid(row.getDayline_rid());
				list.add(title);
			}
			if (row.getHotspotId() != null) {
				list.add(row);
			}
		}
		return list;
	}

	/**
	 * @return 有景点id的行转成的景点
	 */
	public static List<Hotspot> changeToHotspots(List<MyHotspot> rows) {
		List<Hotspot> hotspots = new ArrayList<Hotspot>();
		for (MyHotspot row : rows) {
			if (row.getHotspotId() != null) {
				hotspots.add(new Hotspot(row));
			}
		}
		return hotspots;
	}

	public static void changeFragment(int containerId, Fragment from, Fragment to) {
		// The replacement goes through from's fragment manager, so from must still be attached.
		from.getFragmentManager().beginTransaction().replace(containerId, to).commit();
	}

	/**
	 * Base64 解码
	 */
	public static String decode(String str) {
		// The decoded bytes are turned into text with the platform's default charset.
		return new String(Base64.decode(str, Base64.DEFAULT));
	}

	/**
	 * @return 景点位置，卫星图用原始坐标，否则用偏移后的坐标
	 */
	public static Location getLocationByHotspot(Hotspot hotspot, boolean satellite) {
		Location location = new Location("");
		// The chosen pair, raw or offset, must be non-null, or unboxing throws.
		location.setLatitude((satellite ? hotspot.getLag() : hotspot.getLagoff()).doubleValue());
		location.setLongitude((satellite ? hotspot.getLng() : hotspot.getLngoff()).doubleValue());
		return location;
	}

	/** 页面切换动画，按 effect 取：0 为从左滑入 */
	private static final int[][] EFFECTS = { { android.R.anim.slide_in_left, android.R.anim.slide_out_right } };

	public static void StartActivityWithAnimationEffects(Activity activity, Intent intent, int effect) {
		activity.startActivity(intent);
		// effect indexes EFFECTS, which has only row 0; overridePendingTransition must follow
		// startActivity to apply to this transition.
		activity.overridePendingTransition(EFFECTS[effect][0], EFFECTS[effect][1]);
	}

	/**
	 * @return 服务器版本 netVersion 比当前版本新时为 true
	 */
	public static boolean checkUpdate(Context context, String netVersion, String updateUri) {
		// updateUri is not used; only the version numbers are compared.
		return isNewer(context, netVersion);
	}

	public static boolean hasNewVersion(Context context, Version version) {
		return isNewer(context, version.getVer());
	}

	/** 按点分的数字逐段比较版本号 */
	private static boolean isNewer(Context context, String ver) {
		if (ver == null) {
			return false;
		}
		String current;
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		// Example: "1.10" against "1.9" compares 1 = 1, then 10 > 9, so it is newer. A missing
		// segment counts as 0, so "1.2" and "1.2.0" are equal and give false. A non-numeric
		// segment throws NumberFormatException.
		String[] a = ver.split("\\."), b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	public static boolean isEmail(String email) {
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * 手机号码检查
	 */
	public static boolean isPhoneNum(String phone) {
		return DataChecker.isMobileNO(phone);
	}

	public static void openSite(Activity activity, String url) {
		StartSystemAppUtil.openSite(activity, url);
	}

	/** 按条目数选背景：1、2、3、4、5 个及更多 */
	private static final int[] GRID_BGS = { R.drawable.gridview_one, R.drawable.gridview_two_bg,
			R.drawable.gridview_bg, R.drawable.gridview_four, R.drawable.gridview_five };

	public static void setGridviewBg(GridView gridView, int count) {
		// Index is the count capped at 5, minus one, and never below 0: 0 or 1 item gives
		// gridview_one, 2 gives the two-item background, 7 gives gridview_five.
		gridView.setBackgroundResource(GRID_BGS[Math.max(0, Math.min(count, GRID_BGS.length) - 1)]);
	}

	/**
	 * 用系统图片浏览打开本地图片
	 */
	public static void startImgBrowse(String localPath, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(localPath)), "image/*");
		activity.startActivity(intent);
	}

	private static final String[] NUMS = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	/**
	 * @return 中文数字，如 1 为 "一"，12 为 "十二"，21 为 "二十一"
	 */
	public static String transitionChinese(int n) {
		// n must be 0 to 99; a negative n or one of 100 or more indexes outside NUMS.
		if (n < 10) {
			return NUMS[n];
		}
		// Example: 12 → "" + "十" + "二"; 20 → "二" + "十" + ""; 35 → "三十五".
		return (n >= 20 ? NUMS[n / 10] : "") + "十" + (n % 10 > 0 ? NUMS[n % 10] : "");
	}
}
