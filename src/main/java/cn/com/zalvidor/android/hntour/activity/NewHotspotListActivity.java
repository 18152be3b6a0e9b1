/*
 * Shows a paged, pull-to-refresh list of nearby businesses from NearbyDataApi. Results are
 * narrowed by the intent's category and keyword, plus a sort, radius and sub-category the user
 * picks in dialogs. Fetches run on worker threads, and the shared businesses list is changed only
 * inside runOnUiThread before the adapter is told to redraw. Paging lives in currentPage:
 * initdata(0) replaces the list, addData moves to the next page and appends, and
 * initDataByCondition goes back to page 1 and replaces. Once the device location resolves to the
 * location city in AppCache, that location is kept and page 1 is fetched again.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.DianpingAdapter;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AsyncLocationLoader;
import cn.com.zalvidor.android.hntour.common.CategoryDialog;
import cn.com.zalvidor.android.hntour.common.ConditionDialog;
import cn.com.zalvidor.android.hntour.custom_list_view.PullToRefreshBase;
import cn.com.zalvidor.android.hntour.custom_list_view.PullToRefreshListView;
import cn.com.zalvidor.android.hntour.dianping.NearbyDataApi;
import cn.com.zalvidor.android.hntour.domain.Businesses;
import cn.com.zalvidor.android.hntour.domain.City;
import cn.com.zalvidor.android.hntour.domain.GoogleAddress;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.webapi.GoogleGetCityByLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class NewHotspotListActivity extends ParentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private PullToRefreshListView pullToRefreshListView;
	private List<Businesses> businesses = new ArrayList<Businesses>();
	private DianpingAdapter adapter;
	/**
	 * Page number, starting at 1, sent to NearbyDataApi as a string. It is reset to 1 by a refresh
	 * at the top of the list, by initDataByCondition and by showCity.
	 */
	private int currentPage = 1;
	private int pageSize = 25;
	private String orderSqlStr = "star desc";
	private String searchCate;
	private String searchKey;
	private Long cityId;
	private Location currentLocation;
	private String category;
	private String hotspotType;
	private Button searchBt;
	private RadioButton sortBt, districtBt, channelTypeBt;
	private EditText searchEt;
	private Button searchSubmitBt;
	private GridView gridView;
	/**
	 * Stays null until a distance is chosen through setDistance, and is passed to the query
	 * unchanged.
	 */
	private Integer radius;
	private View searchView;
	private TextView dazongTag;
	private Button mapBt;
	/**
	 * Category tree for the category dialog. It is fetched once, by the first initdata call that
	 * finds it null. While it is null or empty, the category button shows a toast instead of a
	 * dialog.
	 */
	private Map<String, List<String>> cateData;
	private ConditionDialog sortDialog, distanceDialog;
	private CategoryDialog categoryDialog;
	public static final int TYPE_SORT = 1;// 排序选择
	public static final int TYPE_DISTANCE = -1;
	private static final int INIT_DATA = 0x100;
	private static final int INIT_FINISH = 0x101;
	private static final int SORT_BY_DISTANCE = 0x102;
	private static final int CATEGORY_DISMISS = 0x11;
	private static final int DISTANCE_DISMISS = 0x12;
	protected static final int SORT_DISMISS = 0x13;
	/**
	 * Sort code sent as String.valueOf(sort). It starts at 1 and is replaced through setSort.
	 */
	private int sort = 1;// 星级排序
	private int showType = 1;
	/**
	 * This Handler is built with the activity instance, so its messages run on the main thread.
	 * Its cases only touch views and the adapter.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Hides the progress bar, ends the pull animation and redraws the rows after a fetch.
			case INIT_FINISH:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				pullToRefreshListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				break;
			case SORT_BY_DISTANCE:
				adapter.notifyDataSetChanged(TYPE_SORT);
				break;
			// The three dismiss cases are the messages given to the dialogs. Each unchecks its
			// toolbar button when its dialog closes.
			case SORT_DISMISS:
				sortBt.setChecked(false);
				break;
			case DISTANCE_DISMISS:
				districtBt.setChecked(false);
				break;
			case CATEGORY_DISMISS:
				channelTypeBt.setChecked(false);
				break;
			// Same as INIT_FINISH, but redraws through the adapter's typed notify with showType.
			case INIT_DATA:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				adapter.notifyDataSetChanged(showType);
				pullToRefreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
	private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// The position of the first visible row picks the refresh mode. At row 0 the list
			// reloads from page 1 and is replaced. Otherwise the next page is appended, so from
			// page 2 the next refresh fetches and appends page 3.
			if (pullToRefreshListView.getRefreshableView().getFirstVisiblePosition() == 0) {
				currentPage = 1;
				initdata(0);
			} else {
				addData();
			}

		}
	};
	private int selectChoice = TYPE_SORT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotspot_list_layout_new);
		initParentView();
		initView();
		initFild();
		initdata(0);
		showLocation();
		initClickListener();
	}

	private void initFild() {
		hotspotType = getIntent().getStringExtra("hotspotType");
		category = getIntent().getStringExtra("category");
		searchKey = getIntent().getStringExtra("keyword");
		titleTv.setText(category);
		searchCate = category;
	}

	/**
	 * Resolves the location to a city name through a network call on a plain worker thread. UI
	 * state and the reload are then applied on the main thread.
	 */
	private void showCity(final Location location) {
		new Thread() {
			public void run() {
				try {
					final GoogleAddress googleAddress = new GoogleAddress(GoogleGetCityByLocation.getCityByLocation(location));
					if (googleAddress != null) {
						runOnUiThread(new Runnable() {
							public void run() {
								AppCache.setLocationCity(googleAddress.getCityName());
								// isInLocationCity returns a Boolean, so null is checked before it
								// is unboxed.
								if (AppCache.isInLocationCity() != null && AppCache.isInLocationCity()) {
									currentLocation = location;
									//可能会导致两次刷新
									currentPage = 1;
									initdata(0);
								}
							};
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	private void showLocation() {
		// A non-null location returned at once and a non-null location passed to the callback both
		// go to showCity. The city lookup and reload can therefore run twice.
		Location loadLocation = new AsyncLocationLoader().loadLocation(activity, new AsyncLocationLoader.LocationCallback() {
			@Override
			public void locationLoaded(Location location) {
				if (location != null) {
					showCity(location);
				}
			}
		});
		if (loadLocation != null) {
			showCity(loadLocation);
		}
	}

	private void initView() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.hotspot_list);
		if (businesses == null) {
			businesses = new ArrayList<Businesses>();
		}
		adapter = new DianpingAdapter(businesses, this);
		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		pullToRefreshListView.setOnRefreshListener(onRefreshListener);

		sortBt = (RadioButton) findViewById(R.id.sort_bt);
		districtBt = (RadioButton) findViewById(R.id.district_bt);
		channelTypeBt = (RadioButton) findViewById(R.id.channelType_bt);
		searchBt = (Button) findViewById(R.id.title_search);
		mapBt = (Button) findViewById(R.id.title_map);
		searchEt = (EditText) findViewById(R.id.search_et);
		searchView = findViewById(R.id.search_layout);
		searchSubmitBt = (Button) findViewById(R.id.search_submit_bt);

		gridView = (GridView) findViewById(R.id.gv_id);
		dazongTag = (TextView) findViewById(R.id.dazong_tag);
		// The tag view is hidden 5000 ms after the screen is built.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dazongTag.setVisibility(View.GONE);
			}
		}, 5000);

	}

	private void initClickListener() {
		sortBt.setOnClickListener(this);
		districtBt.setOnClickListener(this);
		channelTypeBt.setOnClickListener(this);
		searchBt.setOnClickListener(this);
		mapBt.setOnClickListener(this);
		searchEt.setOnClickListener(this);
		searchSubmitBt.setOnClickListener(this);
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The clicked position indexes straight into businesses. The chosen Businesses
				// object is passed to the detail screen as an intent extra.
				Businesses business = businesses.get(arg2);
				Intent intent = new Intent(activity, NewHotspotInfoAcitivity.class);
				intent.putExtra("businesses", business);
				startActivity(intent);
			};
		});
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false leaves the editor action unconsumed, so the keyboard's default
				// handling applies.
				return false;
			}
		});
	}

	private void addData() {
		// The page number is raised before the fetch, which reads currentPage when the worker
		// runs.
		currentPage = currentPage + 1;
		initdata(1);
	}

	/**
	 * isAdd 0 clears the list before adding the fetched page; any other value appends it. Like
	 * initDataByCondition, it sends the chosen sort and radius.
	 */
	private void initdata(final int isAdd) {
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				City city = AppCache.getCity(getHelper());
				// The categories are loaded lazily on this worker thread, using the cached city's
				// name.
				if (cateData == null) {
					cateData = NearbyDataApi.getCategories(category, city.getName());
					if (cateData != null && cateData.size() > 0) {
						List<Map.Entry<String, List<String>>> list = new ArrayList<Map.Entry<String, List<String>>>(cateData
								.entrySet());
						// 排序，列表非空的在前
						Collections.sort(list, new Comparator<Map.Entry<String, List<String>>>() {
							@Override
							public int compare(Map.Entry<String, List<String>> lhs, Map.Entry<String, List<String>> rhs) {
								List<String> lList = lhs.getValue();
								List<String> rList = rhs.getValue();
								if (lList.size() > 0)
									return -1;
								else if (rList.size() > 0)
									return 1;
								return 0;
							}
						});
						// The map is refilled with a "全部" entry holding an empty list, then the
						// sorted entries in order. For {A:[], B:[x]}, the entries are re-added as
						// B, then A.
						cateData.clear();
						cateData.put("全部", new ArrayList<String>());
						for (int i = 0; i < list.size(); i++) {
							Map.Entry<String, List<String>> entry = list.get(i);
							cateData.put(entry.getKey(), entry.getValue());
						}
					}
				}
				final List<Businesses> list = NearbyDataApi.getBusinesses(currentLocation, category, city.getName(), radius,
						searchKey, String.valueOf(sort), String.valueOf(currentPage), searchCate);
				// The adapter's list is changed on the UI thread only, as initDataByCondition does.
				runOnUiThread(new Runnable() {
					public void run() {
						if (isAdd == 0) {
							businesses.clear();
						}
						// A null or empty page still clears the list when isAdd is 0. It then only
						// triggers a redraw and leaves "hotspotmark" unchanged.
						if (list != null && !list.isEmpty()) {
							AppCache.put("hotspotmark", list);
							businesses.addAll(list);
						}
						// Handled right after the list has been updated, in the same step, so the UI
						// redraws with the new rows.
						handler.handleMessage(handler.obtainMessage(INIT_FINISH));
					}
				});
				// This runs on the worker thread, possibly before the UI runnable. A non-null
				// page, even an empty one, replaces the cached "hotspots" list with one Hotspot
				// per business.
				if (null != list) {
					ArrayList<Hotspot> hotspots = new ArrayList<Hotspot>();
					for (Businesses business : list) {
						hotspots.add(new Hotspot(business));
					}
					AppCache.put("hotspots", hotspots);
				}
			};
		}.start();
	}

	private void initDataByCondition() {
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		// Runs on a new thread like initdata, but passes the chosen radius and sort. The list is
		// only replaced on the UI thread, by the new query's first page.
		currentPage = 1;
		// run is overridden, so the body runs directly on this new thread without using a looper.
		new HandlerThread("init_search_data") {
			@Override
			public void run() {
				City city = AppCache.getCity(getHelper());
				final List<Businesses> list = NearbyDataApi.getBusinesses(currentLocation, category, city.getName(),
						radius, searchKey, String.valueOf(sort), String.valueOf(currentPage), searchCate);
				// Unlike initdata, "hotspots" is only replaced when the page has at least one
				// business.
				if (null != list && list.size() > 0) {
					ArrayList<Hotspot> hotspots = new ArrayList<Hotspot>();
					for (Businesses business : list) {
						hotspots.add(new Hotspot(business));
					}
					AppCache.put("hotspots", hotspots);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
						// The list is always cleared. With no results the view stays empty, and a
						// toast reports that no matching data was found.
						businesses.clear();
						if (list != null && list.size() > 0) {
							businesses.addAll(list);
							pullToRefreshListView.onRefreshComplete();
							adapter.notifyDataSetChanged();
						} else {
							pullToRefreshListView.onRefreshComplete();
							adapter.notifyDataSetChanged();
							Toast.makeText(NewHotspotListActivity.this, "没有您要查找的数据", Toast.LENGTH_LONG).show();
						}

					}
				});

			}
		}.start();

	}

	protected void onDestroy() {
		super.onDestroy();
		// The cached hotspots are dropped when the screen goes away.
		AppCache.remove("hotspots");
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_search:
			if (searchView.getVisibility() == View.VISIBLE) {
				searchView.setVisibility(View.GONE);
			} else {
				searchView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.title_map:
			// The current list is handed to the map screen through AppCache under "businesses",
			// along with cityId and the hotspot type as extras.
			AppCache.put("businesses", businesses);
			Intent intent = new Intent(activity, NaviActivity.class);
			intent.putExtra("cityId", cityId);
			intent.putExtra("type", hotspotType);
			startActivity(intent);

			break;
		case R.id.sort_bt:
			// Each toolbar button toggles its dialog. If no dialog is showing, a new one is built
			// and shown. Otherwise the dialog is dismissed and the button unchecked.
			if (sortDialog == null || !sortDialog.isShowing()) {
				showSortDialog();
			} else {
				sortDialog.dismiss();
				sortBt.setChecked(false);
			}

			break;
		case R.id.district_bt:
			if (distanceDialog == null || !distanceDialog.isShowing()) {
				showDistanceDialog();
			} else {
				distanceDialog.dismiss();
				districtBt.setChecked(false);
			}

			break;
		case R.id.channelType_bt:
			if (categoryDialog == null || !categoryDialog.isShowing()) {
				showCategoriesDialog();
			} else {
				categoryDialog.dismiss();
				channelTypeBt.setChecked(false);
			}

			break;
		case R.id.search_submit_bt:
			// Only stores the typed keyword. It is sent with the next fetch that reads searchKey.
			searchKey = searchEt.getText().toString();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	private void showCategoriesDialog() {
		// Categories come from the first initdata, so before that fetch finishes this shows the
		// "暂无类别" toast.
		if (cateData == null || cateData.size() < 1) {
			Toast.makeText(NewHotspotListActivity.this, "暂无类别", Toast.LENGTH_LONG).show();
		} else {
			categoryDialog = new CategoryDialog(this, cateData);
			categoryDialog.setCanceledOnTouchOutside(false);
			categoryDialog.setDismissMessage(handler.obtainMessage(CATEGORY_DISMISS));
			categoryDialog.show();
			channelTypeBt.setChecked(true);
		}
	}

	private void showDistanceDialog() {
		// Labels are passed to ConditionDialog with TYPE_DISTANCE. The numeric radius arrives
		// later through setDistance.
		String[] items = { "全部", "500m", "1km", "2km", "5km" };
		distanceDialog = new ConditionDialog(this, items, TYPE_DISTANCE);
		distanceDialog.setCanceledOnTouchOutside(false);
		distanceDialog.setDismissMessage(handler.obtainMessage(DISTANCE_DISMISS));
		distanceDialog.show();
		districtBt.setChecked(true);
	}

	private void showSortDialog() {
		String[] items = { "星级", "产品评价", "环境评价", "服务评价", "点评数量", "距离" };
		sortDialog = new ConditionDialog(this, items, TYPE_SORT);
		sortDialog.setCanceledOnTouchOutside(false);
		sortDialog.setDismissMessage(handler.obtainMessage(SORT_DISMISS));
		sortDialog.show();
		sortBt.setChecked(true);
	}

	/**
	 * Each setter saves the choice, shows its label on the matching button and reloads page 1
	 * through initDataByCondition.
	 */
	public void setSort(String sortName, int sort) {
		this.sort = sort;
		sortBt.setText(sortName);
		initDataByCondition();
	}

	public void setDistance(String distanceName, Integer radius) {
		this.radius = radius;
		districtBt.setText(distanceName);
		initDataByCondition();
	}

	/**
	 * Sets only the query's searchCate. category, which getCategory returns and which picks the
	 * category tree, keeps the value from the intent.
	 */
	public void setCategory(String category) {
		searchCate = category;
		channelTypeBt.setText(category);
		initDataByCondition();
	}

	public String getCategory() {
		return category;
	}

	public void onBackPressed() {
		super.onBackPressed();
	}
}
