/*
 * Shows a loading screen while a worker thread refreshes the city list, the selected city's
 * channels and the version info, then sends the user on to the next screen. The worker stores
 * taskCodes and posts INIT_FINISH with the fetched Version to handler. The handler runs on the
 * main thread and either shows an update prompt or calls startFirstActivity. Alongside this, a
 * location lookup may put the current city name into AppCache and set currentLocation, which
 * onDestroy checks. startFirstActivity always ends with finish(), so this screen does not stay on
 * the back stack after routing.
 */
package cn.com.zalvidor.android.hntour;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.activity.HenanFirstAcitivity;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.AsyncLocationLoader;
import cn.com.zalvidor.android.hntour.common.DeviceStatusInfo;
import cn.com.zalvidor.android.hntour.common.HenanConstant;
import cn.com.zalvidor.android.hntour.common.StartSystemAppUtil;
import cn.com.zalvidor.android.hntour.dianping.NearbyDataApi;
import cn.com.zalvidor.android.hntour.domain.Channel;
import cn.com.zalvidor.android.hntour.domain.City;
import cn.com.zalvidor.android.hntour.domain.GoogleAddress;
import cn.com.zalvidor.android.hntour.domain.Version;
import cn.com.zalvidor.android.hntour.webapi.BaseDataApi;
import cn.com.zalvidor.android.hntour.webapi.ChannelDataAPi;
import cn.com.zalvidor.android.hntour.webapi.GoogleGetCityByLocation;
import cn.com.zalvidor.android.hntour.webapi.VersionDataApi;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.httpclient.HttpException;

/**
 * 程序实例
 */
public class InstanceActivity extends ParentActivity {
	/**
	 * Message code posted once by the worker thread in initAppData, with the Version (possibly
	 * null) as obj.
	 */
	private static final int INIT_FINISH = 256;
	/**
	 * Written by the worker thread just before INIT_FINISH is posted, so it is set by the time
	 * startFirstActivity forwards it.
	 */
	private String[] taskCodes = null;
	private Location currentLocation;

	/**
	 * 城市列表接口数据获取完成
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is built during construction on the main thread, so this runs there and
			// may show dialogs and start activities. A null Version, or one without ver, skips the
			// update check.
			switch (msg.what) {
			case INIT_FINISH:
				Version version = (Version) msg.obj;
				if (version != null && version.getVer() != null) {
					if (AppMothod.hasNewVersion(InstanceActivity.this, version)) {
						showNewVersionDialog(version);
					} else {
						startFirstActivity();
					}
				} else {
					startFirstActivity();
				}
				break;
			}
		}
	};

	private void startFirstActivity() {
		AppConfig config = AppConfig.getInstance(getHelper());
		// Reads the id saved as the selected city; a missing or empty id falls through to the
		// province screen.
		String cityID = config.getStoreValue("current_city_id");

		if (!AppMothod.isEmpty(cityID)) {
			City city;
			try {
				// A non-numeric stored id makes Long.valueOf throw NumberFormatException, which is
				// only printed, and finish() below still runs.
				city = getHelper().getCityDao().queryForId(Long.valueOf(cityID));
				if (city != null) {
					AppCache.setCity(city);

					// For example, a stored city whose name contains 河南 opens PrivinceActivity,
					// while any other name opens HenanFirstAcitivity with taskCodes under the
					// "strings" extra.
					if (city.getName().contains("河南")) {

						startActivity(new Intent(activity, PrivinceActivity.class));

					} else {
						Intent intent = new Intent(activity, HenanFirstAcitivity.class);
						intent.putExtra("strings", taskCodes);
						startActivity(intent);
					}
				} else {
					startActivity(new Intent(activity, PrivinceActivity.class));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			startActivity(new Intent(activity, PrivinceActivity.class));
		}
		// Runs on every path, including the caught exceptions, so this loading screen always
		// closes here.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_layout);

		// Started before data loading, so the location result arrives independently of
		// INIT_FINISH.
		comfirmCurrentCity();
		ImageView img = (ImageView) findViewById(R.id.ff);
		// Math.random() is below 1, so times 5 truncates to a key from 0 to 4 in bgMap.
		img.setImageResource(HenanConstant.bgMap.get((int) (Math.random() * 5)));

		// 初始化系统内存
		initSystemMemory();
		// 初始化应用程序数据

		initAppData();

	}

	private void comfirmCurrentCity() {

		// Both GPS and AGPS must be enabled; otherwise only a toast shows and currentLocation
		// stays null.
		if (DeviceStatusInfo.isGPSEnable(activity) && DeviceStatusInfo.isAGPSEnable(activity)) {
			Location lo = new AsyncLocationLoader().loadLocation(this, new AsyncLocationLoader.LocationCallback() {

				@Override
				public void locationLoaded(Location location) {
					if (location != null) {
						showCity(location);
						currentLocation = location;
					}
				}
			});
			// loadLocation may hand back a location directly as well as through the callback; both
			// paths resolve the city the same way, so both may run.
			if (lo != null) {
				showCity(lo);
				currentLocation = lo;
			}
		} else {
			Toast.makeText(activity, "当前位置服务未开启", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 初始化系统内存
	 */
	private void initSystemMemory() {
		// 获得当前可用内存
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Stores the per-app heap limit in megabytes reported by ActivityManager.getMemoryClass.
		int memoryClass = am.getMemoryClass();
		AppCache.setSystemMemoryInt(memoryClass);
	}

	/**
	 * 初始化应用程序数据
	 */
	private void initAppData() {
		new Thread() {
			@Override
			public void run() {
				List<City> list = null;
				List<Channel> chList = null;
				Version version = null;
				try {
					// 接口获取城市列表
					list = BaseDataApi.getCityList(activity);
					// A null or empty list skips saving and city selection, but the version is
					// still fetched.
					if (list != null && list.size() > 0) {
						// 将城市数据保存到数据库
						getHelper().getCityDao().saveOrUpdateAll(list);
						// 获取系统中用户选择的城市和频道
						AppConfig config = AppConfig.getInstance(getHelper());
						String cityID = config.getStoreValue("current_city_id");
						// 如果当前选中城市ID不存在
						if (cityID == null) {
							// 把数组中最后一个城市信息取出，设置为当前选中城市
							City city = list.get(list.size() - 1);
							config.setSelectCity(city);

							// 获取当前选中城市的频道信息
							chList = ChannelDataAPi.getChannelList(activity, city.getId());
							if (chList != null && chList.size() > 0) {
								// 保存到数据库
								getHelper().getChannelDao().saveOrUpdateAll(chList);
							}
						}
					}
					version = VersionDataApi.getVersion();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// Set before sendMessage so the value is in place when the main thread routes.
				taskCodes = BaseDataApi.getStringSort();
				handler.sendMessage(Message.obtain(handler, INIT_FINISH, version));
				try {
					// Runs after the message is posted, so routing does not wait for this request;
					// its result is only logged.
					String result = NearbyDataApi.getNear();
					Log.w("result", result);
				} catch (HttpException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 发现新版本
	 * 
	 * @param version
	 */
	private void showNewVersionDialog(final Version version) {
		// isForce 1 opens the download page and finishes without calling startFirstActivity; any
		// other value shows a dialog instead.
		if (version.getIsForce() == 1) {
			Toast.makeText(getApplicationContext(), "你当前版本过低，需要强制更新才能使用。", Toast.LENGTH_LONG).show();
			StartSystemAppUtil.openSite(InstanceActivity.this, "http://api.tour.example/api/" + version.getFilePath());
			finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The dialog cannot be cancelled, so the user must choose: "later" goes on to
			// startFirstActivity, "update" opens the page and finishes.
			builder.setCancelable(false);
			builder.setTitle("温馨提示").setMessage("检测到新版本\n" + version.getSoftDes()).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startFirstActivity();
				}
			}).setPositiveButton("立刻更新", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					StartSystemAppUtil.openSite(InstanceActivity.this, "http://api.tour.example/api/" + version.getFilePath());
					InstanceActivity.this.finish();
				}
			}).show();
		}
	}

	private void showCity(final Location location) {
		new Thread() {
			@Override
			public void run() {
				try {
					// The network lookup runs on its own thread. The city name is handed to a
					// toast and AppCache on the UI thread, and any exception is only printed.
					final GoogleAddress googleAddress = new GoogleAddress(GoogleGetCityByLocation.getCityByLocation(location));
					if (googleAddress != null) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(activity, "当前城市：" + googleAddress.getCityName(), Toast.LENGTH_LONG).show();
								AppCache.setLocationCity(googleAddress.getCityName());
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// currentLocation stays null when location services were off or no fix arrived before the
		// screen closed.
		if (currentLocation == null) {
			Toast.makeText(activity, "当前城市未知，请确认定位服务是否开启", Toast.LENGTH_LONG).show();
		}
	}

}
