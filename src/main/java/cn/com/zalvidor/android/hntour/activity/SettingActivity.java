/*
 * Builds the system settings screen as a list of entries, each either a checkbox bound to a stored
 * config key or an action run through a callback. onCreate reads the screen size, which the
 * adapter uses to pick a compact row layout, then fills the list from getDataList and binds it to
 * SetAdapter. Row clicks and checkbox changes both go through SetItem.DoingSet, which either runs
 * the entry's callback or stores "1"/"0" under its key through AppConfig. The update check runs on
 * a worker thread and posts UPDATE_* codes to updateHandler, which shows the dialogs on the main
 * thread.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.applacation.ExitApplication;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.FileUtil;
import cn.com.zalvidor.android.hntour.common.StartSystemAppUtil;
import cn.com.zalvidor.android.hntour.webapi.VersionDataApi;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设置主页面
 * 
 */

public class SettingActivity extends ParentActivity {

	/**
	 * Maps the battery charge to window brightness: the level is scaled to a whole percent, turned
	 * into a 0.0–1.0 fraction rounded to one decimal, and passed to brightnessMax.
	 */
	private BroadcastReceiver mBatteryInfoReceiver = new BroadcastReceiver() {// 电池的状态改变广播
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);// 最大电量
				// Integer math, so level 57 of scale 100 gives 57, and level 1 of scale 3 gives
				// 33.
				int percent = level * 100 / scale;
				Log.e("powers", percent + "");
				DecimalFormat df = new DecimalFormat("0.0");// 格式化小数，不足的补0
				// 57 becomes 0.57, formatted as "0.6" and parsed back to 0.6f; 0 gives 0.0, so an
				// empty battery sets brightness to zero.
				float brightness = Float.parseFloat(df.format(percent / 100.0f));
				Log.e("pwslight", brightness + "");
				brightnessMax(brightness);// 屏幕亮度值
			}
		}
	};

	/**
	 * Message codes for updateHandler; worker threads send them and handleMessage switches on
	 * them.
	 */
	public static final int UPDATE_APK = 0x115;
	private static final int UPDATE_UN = 0x110;
	private static final int UPDATE_BEGIN = 0x111;
	private static final int UPDATE_LOADING = 0x112;
	private static final int UPDATE_END = 0x113;
	private static final int UPDATE_START = 0x114;

	private ProgressDialog progressDialog;
	private AlertDialog.Builder builder;
	private ProgressBar processBar;

	/**
	 * Filled in onCreate before the adapter exists, because getView reads them to choose the row
	 * layout.
	 */
	private int screenWidth;
	private int screenHeight;

	private LinearLayout setLayout;
	private ImageView iv;
	private boolean userSelectUpdate;

	private String netVersion;
	private String updateUri;

	/**
	 * Set to false when a newer version is found.
	 */
	private boolean mainTheadContiune;
	private ListView setListView;
	private List<SetItem> listItem;
	private SetAdapter listItemAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);

		iv = (ImageView) findViewById(R.id.setimg);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Log.e("-------------width---------", screenWidth + "  " + screenHeight);
		MatchScreen(screenWidth, screenHeight);

		initParentView();
		ExitApplication.getInstance().addActivity(this);

		setListView = (ListView) findViewById(R.id.setting_list);
		listItem = new ArrayList<SetItem>();
		// The list is shared with the adapter, so the rows DoingSet inserts or removes show up
		// after notifyDataSetChanged.
		listItem = getDataList();

		listItemAdapter = new SetAdapter(this, listItem);
		setListView.setAdapter(listItemAdapter);
		setListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Always passes false, so tapping a checkbox row outside the box stores "0" for
				// its key, while an action row runs its callback.
				listItem.get(position).DoingSet(false);
			}
		});
	}



	private void MatchScreen(int screenWidth, int screenHeight) {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.resetting);
	}

	/**
	 * Deletes the img, media and audio folders under the app root on a worker thread, so the UI
	 * isn't blocked by file deletion.
	 */
	private void cleanCache() {
		Toast.makeText(activity, "正在清除缓存.", Toast.LENGTH_LONG).show();
		new Thread(new Runnable() {
			public void run() {
				File file1 = new File(FileUtil.getAppRootPath() + "media");
				File file2 = new File(FileUtil.getAppRootPath() + "img");
				File file3 = new File(FileUtil.getAppRootPath() + "audio");
				FileUtil.deleteFile(file2);
				FileUtil.deleteFile(file1);
				FileUtil.deleteFile(file3);
				
				// Toasts must be shown from the UI thread, so the success message is posted back
				// to it.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity, "清除缓存成功", Toast.LENGTH_LONG).show();
					}
				});
			}
		}).start();
		// Runs straight after the thread starts, so this message appears before the deletion has
		// finished.
		Toast.makeText(this, "已清除", Toast.LENGTH_SHORT).show();
	}

	/**
	 * One settings entry: a checkbox entry needs storeKey, and an action entry needs setCallBack.
	 */
	private class SetItem {
		private String title;
		private boolean isCheckBox = false;
		private String storeKey;
		private SetCallBack setCallBack;

		public SetItem() {
			super();
		}

		public SetCallBack getSetCallBack() {
			return setCallBack;
		}

		public void setSetCallBack(SetCallBack setcallBack) {
			this.setCallBack = setcallBack;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String myTitle) {
			this.title = myTitle;
		}

		public boolean isCheckBox() {
			return isCheckBox;
		}

		public void setCheckBox(boolean ischeckBox) {
			this.isCheckBox = ischeckBox;
		}

		public String getStoreKey() {
			return storeKey;
		}

		public void setStoreKey(String storekey) {
			this.storeKey = storekey;
		}

		/**
		 * Non-checkbox entries run their callback; checkbox entries with a key store "1" when
		 * checked and "0" otherwise, and the push key also adds or removes the push-time row and
		 * starts or stops the service by action name.
		 */
		public void DoingSet(boolean ischeck) {
			if (!isCheckBox) {
				setCallBack.setLoader();
			} else if (this.storeKey != null) {
				if (ischeck) {
					AppConfig.getInstance(getHelper()).setStore(this.storeKey, "1");
					if (storeKey.equals("AUTO_PUSH_SERVICE")) {
						// The contains check keeps a repeat check from adding a second push-time
						// row; if item_push is not in the list, indexOf gives -1 and the new row
						// goes to the top.
						if (!listItem.contains(item_push_time)) {
							int i = listItem.indexOf(item_push);
							listItem.add(i + 1, item_push_time);
							listItemAdapter.notifyDataSetChanged();
							String className = "cn.net.inch.android.service.MessageService";
							Intent intent = new Intent();
							intent.setAction(className);
							startService(intent);
						}
					}
				} else {
					AppConfig.getInstance(getHelper()).setStore(this.storeKey, "0");
					if (storeKey.equals("AUTO_PUSH_SERVICE")) {
						// Removal and stopService happen only when the push-time row is present,
						// so unchecking twice does nothing more.
						if (listItem.indexOf(item_push_time) >= 0) {
							listItem.remove(listItem.indexOf(item_push_time));
							listItemAdapter.notifyDataSetChanged();
							String className = "cn.net.inch.android.service.MessageService";
							Intent intent = new Intent();
							intent.setAction(className);
							stopService(intent);
						}
					}
				}
			}
		}

	}

	/**
	 * Inflates a new row on every getView call and ignores convertView; checkBox and titleTextView
	 * hold only the views of the row built last.
	 */
	public class SetAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private List<SetItem> data;
		CheckBox checkBox;
		TextView titleTextView;// item textview

		public SetAdapter(Context _context, List<SetItem> listItem) {
			this.mContext = _context;
			this.mInflater = LayoutInflater.from(mContext);
			this.data = listItem;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			// A 480-pixel-wide screen, or any screen exactly 400 high such as 720x400, gets the
			// compact layout; 720x1280 gets the normal one.
			if (screenWidth < 481||screenHeight==400) {
				Log.e("-------------huawei----------", "-------------huawei----------");
				view = mInflater.inflate(R.layout.item_systemset_2min, null);
				titleTextView = (TextView) view.findViewById(R.id.item_systemset_title);
			} else {
				view = mInflater.inflate(R.layout.item_systemset_2, null);
				titleTextView = (TextView) view.findViewById(R.id.item_systemset_title);
			}

			checkBox = (CheckBox) view.findViewById(R.id.item_systemset_checkbox);
			SetItem item = data.get(position);
			if (item != null) {
				String title = item.getTitle();
				if (title != null) {
					titleTextView.setText(title);
				}

				if (item.isCheckBox()) {
					checkBox.setVisibility(View.VISIBLE);
					titleTextView.setFocusable(false);// 取消文字焦点
					// A stored "1" checks the box and any other number unchecks it; a missing
					// value leaves the layout default, and a non-numeric value makes
					// Integer.valueOf throw.
					String storedValue = AppConfig.getInstance(getHelper()).getStoreValue(item.getStoreKey());
					if (storedValue != null) {
						if (1 == Integer.valueOf(storedValue))
							checkBox.setChecked(true);
						else
							checkBox.setChecked(false);

					}
					// The listener is attached after setChecked, so restoring the stored state
					// does not call DoingSet and write the value back.
					checkBox.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Looks the entry up by the captured position at the time of the
							// change.
							SetItem item = data.get(position);
							item.DoingSet(isChecked);
						}
					});
				} else {
					checkBox.setVisibility(View.GONE);
				}

			}
			return view;
		}

	}
	

	/**
	 * Builds the nine entries in _title order; "推荐应用" is added before "关于我们", so the list order
	 * follows the title indexes rather than the item variable names.
	 */
	private List<SetItem> getDataList() {
		titleTv.setText("系统设置");
		List<SetItem> list = new ArrayList<SetItem>();
		String _title[] = { "清空缓存", "自动语音播报", "检查现有更新", "定位城市开关", "GPS省电模式", "行进模式选择", "意见反馈", "推荐应用", "关于我们" };
		int[] _checkBox = { -1, 1, 1, 1, 1, -1, -1, 1, -1 };
		String[] _storeKey = new String[9];
		_storeKey[1] = "AUTO_MAP_AUDIO";
		_storeKey[2] = "AUTO_SUGGEST_UPDATE";
		_storeKey[3] = "AUTO_LOCATION_CITY";
		_storeKey[4] = "POWER_SAVING_MODE";
		_storeKey[5] = "MODE_ADVANCE";

		final SetItem item1 = getSetItem(_title[0], false, null, new SetCallBack() {
			@Override
			public void setLoader() {
				cleanCache();
			}
		});
		list.add(item1);

		final SetItem item2 = getSetItem(_title[1], true, "AUTO_MAP_AUDIO", null);
		list.add(item2);

		// Offline mode only shows a toast; otherwise it starts the network version check.
		final SetItem item3 = getSetItem(_title[2], false, null, new SetCallBack() {
			@Override
			public void setLoader() {
				if (AppCache.isOffLine()) {
					Toast.makeText(SettingActivity.this, "离线状态无法使用", Toast.LENGTH_SHORT).show();
				} else {
					CheckAppUpdate();
				}
			}
		});
		list.add(item3);

		final SetItem item4 = getSetItem(_title[3], true, "AUTO_LOCATION_CITY", null);
		list.add(item4);

		final SetItem item5 = getSetItem(_title[4], true, "POWER_SAVING_MODE", null);
		list.add(item5);

		final SetItem item6 = getSetItem(_title[5], false, null, new SetCallBack() {
			@Override
			public void setLoader() {
				setAdvanceMode();
			}
		});
		list.add(item6);

		final SetItem item7 = getSetItem(_title[6], false, null, new SetCallBack() {
			@Override
			public void setLoader() {
				startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
			}
		});
		list.add(item7);

		final SetItem item9 = getSetItem(_title[7], false, null, new SetCallBack() {// 推荐应用
					@Override
					public void setLoader() {
						startActivity(new Intent(SettingActivity.this, RecomAppActivity.class));
					}
				});
		list.add(item9);

		final SetItem item8 = getSetItem(_title[8], false, null, new SetCallBack() {
			@Override
			public void setLoader() {
				// _title is never reassigned, so the anonymous callback can read it for the dialog
				// title.
				new AlertDialog.Builder(SettingActivity.this).setTitle(_title[8]).setMessage(R.string.about)
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}

						}).show();
			}
		});
		list.add(item8);

		return list;
	}

	/**
	 * Builds an entry from its title, checkbox flag, key and callback; checkbox entries get a null
	 * callback and action entries a null key.
	 */
	private SetItem getSetItem(String myTitle, boolean ischeckBox, String storeKey, SetCallBack setcallbacks) {
		SetItem item = new SetItem();
		item.setTitle(myTitle);
		item.setCheckBox(ischeckBox);
		item.setStoreKey(storeKey);
		item.setSetCallBack(setcallbacks);
		return item;
	}

	private interface SetCallBack {
		public void setLoader();
	}

	/**
	 * DoingSet uses these when the push key changes, placing item_push_time right after item_push.
	 */
	SetItem item_push;
	SetItem item_push_time;

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		return super.onContextItemSelected(item);
	}

	/**
	 * Changes only this window's brightness, on a 0.0–1.0 scale; the system setting is left alone.
	 */
	private void brightnessMax(float brightness) {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();// 获取当前窗口的属性getAttributes
		layoutParams.screenBrightness = brightness;// 设置亮度参数（0.0~1.0）
		getWindow().setAttributes(layoutParams);
	}

	/**
	 * Created as a field of the activity, so it runs on the main thread and can touch dialogs that
	 * the worker threads cannot.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UN:
				progressDialog.dismiss();
				Toast.makeText(SettingActivity.this, "您安装的已经是最新版本", Toast.LENGTH_SHORT).show();
				break;
			case UPDATE_BEGIN:

				progressDialog.dismiss();
				WifiManager wm = (WifiManager) SettingActivity.this.getSystemService(Context.WIFI_SERVICE);
				// Any Wi-Fi state other than enabled, including enabling, gets the mobile-data
				// warning.
				String prompt = "";
				// Any Wi-Fi state but enabled gets the mobile-data warning.
				if (wm.getWifiState() != WifiManager.WIFI_STATE_ENABLED)
					prompt = "发现新版本" + netVersion + "，当前非wifi数据连接，需要手机流量，是否更新！";
				else
					prompt = "发现新版本" + netVersion + "，是否更新";
				showUpdateChooseDialog(prompt);
				break;
			case UPDATE_LOADING:


				break;
			case UPDATE_END:// 下载完之后
				progressDialog.dismiss();
				// msg.obj carries the path of the downloaded package to install.
				FileUtil.installApk((String) msg.obj, SettingActivity.this);
				break;
			case UPDATE_APK:
				// Progress is read from the bundle key "i" against the maximum of 100 set in
				// showUpdateDownloadDialog.
				progressDialog.setProgress(msg.getData().getInt("i"));
				break;
			case UPDATE_START:
				showUpdateDownloadDialog();
				break;
			default:
				break;
			}
		}

	};



	/**
	 * Shows a cancelable spinner, then on a worker thread fetches the version map and lets
	 * AppMothod.checkUpdate decide between UPDATE_BEGIN and UPDATE_UN. If the fetch throws, only
	 * the stack trace is printed and no message is sent, so the spinner stays until the user
	 * cancels it.
	 */
	private void CheckAppUpdate() {// 检查更新
		progressDialog = new ProgressDialog(activity);// ->创建一个进度条对象
		progressDialog.setMessage("正在获取更新...");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		new Thread() {
			public void run() {
				try {
					Map info = VersionDataApi.getVersionInfo();
					netVersion = (String) info.get("version");
					updateUri = (String) info.get("updateUri");
					if (AppMothod.checkUpdate(SettingActivity.this, netVersion, updateUri)) {
						mainTheadContiune = false;
						updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_BEGIN));
					} else {
						updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_UN));
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}.start();
	}

	/**
	 * The "是" (yes) answer is on the negative button and opens updateUri, appended to the API base
	 * address, through StartSystemAppUtil.openSite; "否" only closes the dialog.
	 */
	public void showUpdateChooseDialog(String msg) {
		if (progressDialog != null)
			progressDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		builder.setMessage(msg);
		builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {// 打开下载页面
				if (updateUri != null)
					try {
						StartSystemAppUtil.openSite(activity, "http://api.tour.example/api/" + updateUri);
					} catch (Exception e) {
						e.printStackTrace();
					}
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Clears the "isStopD" cache entry, then shows a non-cancelable progress bar from 0 to 100
	 * whose cancel button stores "d" under that key.
	 */
	public void showUpdateDownloadDialog() {
		try {
			AppCache.remove("isStopD");
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("正在更新...");
			progressDialog.setMax(100);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.setButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AppCache.put("isStopD", "d");
				}
			});
			progressDialog.show();
			new Thread() {
				public void run() {

				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 设置行进模式。
	 */
	private void setAdvanceMode() {
		// Stored "1" selects the first option and "0" the second; a missing or other value
		// defaults to the first.
		String[] advanceModel = getResources().getStringArray(R.array.mode_advance);
		String storeValue = AppConfig.getInstance(getHelper()).getStoreValue("MODE_ADVANCE");
		int checkedItem = 0;
		if ("1".equals(storeValue)) {
			checkedItem = 0;
		} else if ("0".equals(storeValue)) {
			checkedItem = 1;
		}
		AlertDialog.Builder modeSettings = new AlertDialog.Builder(SettingActivity.this).setTitle("设置行进模式").setSingleChoiceItems(
				advanceModel, checkedItem, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Choosing index 0 stores "1" and index 1 stores "0"; any other index is
						// stored as its own number.
						int store = which;
						AppConfig ac = AppConfig.getInstance(getHelper());
						if (which == 0) {
							store = 1;
						} else if (which == 1) {
							store = 0;
						}
						ac.setStore("MODE_ADVANCE", String.valueOf(store));
						Log.e("MODE_ADVANCE", store+"");
						dialog.dismiss();
					}
				});
		modeSettings.setNegativeButton("关闭", null);
		modeSettings.show();
	}



	/**
	 * 返回键关闭当前页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consum = false;
		// Back closes the page and returns false, while other keys go to the parent.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else
			consum = super.onKeyDown(keyCode, event);
		return consum;
	}

	/**
	 * Sums each row's measured height plus one divider, so nine 60-pixel rows with a 1-pixel
	 * divider make 549, and sets that as the layout height.
	 */
	private void setListViewHeight(ListView lv, LinearLayout layout) throws Exception {
		int i = 0;
		int j = 0;
		SetAdapter adAdapter = (SetAdapter) lv.getAdapter();
		if (adAdapter != null) {
			ViewGroup.LayoutParams localLayoutParams = layout.getLayoutParams();
			int k = adAdapter.getCount();
			while (i < k) {
				// Passes a fresh View as convertView, which getView ignores and replaces with an
				// inflated row.
				View localView = adAdapter.getView(i, new View(this), lv);
				localView.measure(0, 0);
				j += localView.getMeasuredHeight() + lv.getDividerHeight();
				i += 1;
			}
			localLayoutParams.height = j;
			layout.setLayoutParams(localLayoutParams);
		}
	}

}
