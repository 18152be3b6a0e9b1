/*
 * Reads and writes string settings in the AppStore table through the DatabaseHelper DAO. Each
 * instance only holds the helper, and getInstance returns a new one on every call. A missing key
 * reads as null, and writing null deletes the row. Database errors are printed and then treated as
 * a missing value or a skipped write.
 */
package cn.com.zalvidor.android.hntour.common;

import cn.com.zalvidor.android.hntour.domain.AppStore;
import cn.com.zalvidor.android.hntour.domain.City;

import java.sql.SQLException;
import java.util.List;

/**
 * 应用设置，保存在 AppStore 表中，重启后仍在
 */
public class AppConfig {

	private DatabaseHelper helper;

	private AppConfig(DatabaseHelper helper) {
		this.helper = helper;
	}

	public static AppConfig getInstance(DatabaseHelper helper) {
		return new AppConfig(helper);
	}

	private AppStore find(String key) throws SQLException {
		// Queries by example with only the key filled in; with several matching rows, the first
		// one wins.
		List<AppStore> list = helper.getAppStoreDao().queryList(new AppStore(key), null);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * @return 设置值，没有时为 null
	 */
	public String getStoreValue(String key) {
		try {
			AppStore store = find(key);
			return store == null ? null : store.getStoreValue();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 保存设置，value 为 null 时删除
	 */
	public void setStore(String key, String value) {
		try {
			AppStore store = find(key);
			// Deleting a key that does not exist does nothing.
			if (value == null) {
				if (store != null) {
					helper.getAppStoreDao().delete(store);
				}
				return;
			}
			// A new row is created only when the key is absent; otherwise the found row is updated
			// in place, so a key never gets a duplicate row.
			if (store == null) {
				store = new AppStore(key);
			}
			store.setStoreValue(value);
			helper.getAppStoreDao().createOrUpdate(store);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void removeKeyWord(String key, DatabaseHelper helper) {
		// Uses the helper passed in, not this instance's field.
		getInstance(helper).setStore(key, null);
	}

	/**
	 * 保存当前选中的城市
	 */
	public void setSelectCity(City city) {
		// AppCache.getCity reads current_city_id back when no city is cached in memory.
		setStore("current_city_id", String.valueOf(city.getId()));
		setStore("current_city_code", String.valueOf(city.getCityCode()));
	}
}
