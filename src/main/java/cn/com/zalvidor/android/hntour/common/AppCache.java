/*
 * Keeps process-wide static state: the current city and located city, a key-to-object map for
 * passing values between pages, and the list of opened activities. All of it is lost when the
 * process ends; only the current city can be restored from the stored setting current_city_id.
 */
package cn.com.zalvidor.android.hntour.common;

import android.app.Activity;

import cn.com.zalvidor.android.hntour.domain.City;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存中的应用状态：当前城市、定位城市、页面之间传递的对象
 */
public class AppCache {

	/**
	 * Stays null until getCity loads it or setCity is called. isInLocationCity reads this field
	 * directly, so it returns null until one of those has run.
	 */
	private static City city;
	private static String locationCity;
	private static boolean login;
	private static boolean offLine;
	private static int systemMemoryInt;
	/**
	 * Untyped shared map; the caller that gets a value must cast it back to the type that was put
	 * in.
	 */
	private static final Map<String, Object> cache = new HashMap<String, Object>();
	/**
	 * Holds hard references to every registered activity until exitApp clears the list.
	 */
	private static final List<Activity> activities = new ArrayList<Activity>();
	/** 选中的景点id */
	public static List<String> selectIds = new ArrayList<String>();

	/**
	 * @return 当前城市，未缓存时按设置 current_city_id 从数据库读取
	 */
	public static City getCity(DatabaseHelper helper) {
		// The database is read only while no city is cached; a failed lookup or a missing setting
		// leaves city null, so the next call tries again.
		if (city == null) {
			String cityId = AppConfig.getInstance(helper).getStoreValue("current_city_id");
			if (cityId != null) {
				try {
					city = helper.getCityDao().queryForId(Long.valueOf(cityId));
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return city;
	}

	public static void setCity(City city) {
		AppCache.city = city;
	}

	public static void setLocationCity(String locationCity) {
		AppCache.locationCity = locationCity;
	}

	/**
	 * @return 定位城市是否是当前城市，未知时为 null
	 */
	public static Boolean isInLocationCity() {
		if (locationCity == null || city == null) {
			return null;
		}
		// Matched by substring, so a located name such as "Foo City" counts as being in a city
		// named "Foo".
		return locationCity.contains(city.getName());
	}

	public static void put(String key, Object value) {
		cache.put(key, value);
	}

	public static Object get(String key) {
		return cache.get(key);
	}

	public static void remove(String key) {
		cache.remove(key);
	}

	public static boolean isOffLine() {
		return offLine;
	}

	public static void setLogin(boolean login) {
		AppCache.login = login;
	}

	public static void setSystemMemoryInt(int systemMemoryInt) {
		AppCache.systemMemoryInt = systemMemoryInt;
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 关闭所有登记的页面
	 */
	public static void exitApp() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Cleared after finishing, so a second exitApp call does nothing.
		activities.clear();
	}
}
