/*
 * Lists hotels for the current city in a pull-to-refresh list and narrows them by district or
 * city, star rating and name. Each fetch calls HotelDataApi.searchHotels on a background thread
 * with a page number. Refreshes and searches also pass the shared filter fields areaid, cityId,
 * hotelRate and hotelName. showList then moves the rows into data on the UI thread, and the
 * Handler refreshes the adapter and ends the pull animation. onCreate must run initView before
 * initdata and initClickListener, because both rely on the views it looks up. One GridView serves
 * as the drop-down for every filter button, and selectChoice records which filter it shows.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.HotelListAdapter;
import cn.com.zalvidor.android.hntour.adapter.SelectAdatper;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.HenanConstant;
import cn.com.zalvidor.android.hntour.custom_list_view.PullToRefreshBase;
import cn.com.zalvidor.android.hntour.custom_list_view.PullToRefreshListView;
import cn.com.zalvidor.android.hntour.domain.Channel;
import cn.com.zalvidor.android.hntour.domain.City;
import cn.com.zalvidor.android.hntour.domain.District;
import cn.com.zalvidor.android.hntour.domain.Hotel;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.SelectItem;
import cn.com.zalvidor.android.hntour.webapi.HotelDataApi;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 酒店列表
 */
public class HotelListActivity extends ParentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private PullToRefreshListView pullToRefreshListView;// 下拉刷新listView
	private String searchKey;// 查询关键字
	/**
	 * Backing list of the adapter built in initView; showList only clears or extends it in place
	 * on the UI thread, so the adapter keeps working on this same instance.
	 */
	private List<Hotel> data = new ArrayList<Hotel>();
	private String hotelName;
	private int currentPage = 0; // 当前页
	private int pageSize = 25; // 分页大小

	private String orderSqlStr = "star desc";// 排序类型
	/**
	 * One-based page number sent to searchHotels. A pull at the top of the list and every
	 * searchHotel reset it to 1, and a pull further down raises it by one. It is lowered again if
	 * that next page comes back empty.
	 */
	private int cuPage = 1;// 当前页
	private HotelListAdapter adapter;
	private RadioButton sortBt, districtBt, channelTypeBt;
	private Button searchBt, mapBt, searchSubmitBt;
	private EditText searchEt;
	private View searchView;
	private GridView gridView;
	/**
	 * cityId, areaid and hotelRate are the filters passed to searchHotels; a null value reaches
	 * the API as the text "null", because String.valueOf turns null into that string.
	 */
	private Long cityId;
	private Long areaid;// 区县id
	private Integer hotelRate; // 酒店星级评价
	private int screenWidth, screenHeight;// 屏幕尺寸
	/**
	 * Message codes for handler: INIT_DATA after rows were put into data, INIT_FINISH when a later
	 * page was empty, SORT_BY_DISTANCE only re-renders the list.
	 */
	private static final int INIT_DATA = 0x100, INIT_FINISH = 0x101,
			SORT_BY_DISTANCE = 0x102;// 初始化数据，
	private String hotspotType;
	private Location currentLocation;// 当前定位

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotspot_list_layout);
		Log.e("------HotelListActivit-------","-------------酒店---------------y");

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		initParentView();
		initView();
		initdata();
		// Screens up to 480 pixels wide get a three-column filter grid and wider ones four; for
		// example a width of 480 gives 3 and 720 gives 4, and gridcode keeps the count.
		if (screenWidth < 481) {
			gridView.setNumColumns(3);
			gridcode = 3;
			Log.e("sdfg", "---------i am 3-hotel------------");
		} else {
			gridView.setNumColumns(4);
			gridcode = 4;
			Log.e("sdfg", "---------i am 4-hotel------------");
		}

		initClickListener();
	}

	private void initView() {
		titleTv.setText("酒店");
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.hotspot_list);
		adapter = new HotelListAdapter(activity, data, pullToRefreshListView
				.getRefreshableView());
		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		pullToRefreshListView.setOnRefreshListener(onRefreshListener);
		sortBt = (RadioButton) findViewById(R.id.sort_bt);
		districtBt = (RadioButton) findViewById(R.id.district_bt);
		channelTypeBt = (RadioButton) findViewById(R.id.channelType_bt);
		searchBt = (Button) findViewById(R.id.title_search);
		mapBt = (Button) findViewById(R.id.title_map);
		// The map button gets the search icon and, in onClick, toggles the search bar.
		mapBt.setBackgroundResource(R.drawable.top_search);
		searchEt = (EditText) findViewById(R.id.search_et);
		searchView = findViewById(R.id.search_layout);
		searchSubmitBt = (Button) findViewById(R.id.search_submit_bt);
		gridView = (GridView) findViewById(R.id.gv_id);
		((RadioGroup) findViewById(R.id.select_condition)).setWeightSum(2);
		sortBt.setVisibility(View.GONE);
		searchBt.setVisibility(View.INVISIBLE);
	}

	private void initClickListener() {
		sortBt.setOnClickListener(this);
		districtBt.setOnClickListener(this);
		channelTypeBt.setOnClickListener(this);
		searchBt.setOnClickListener(this);
		mapBt.setOnClickListener(this);
		searchEt.setOnClickListener(this);
		searchSubmitBt.setOnClickListener(this);
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning false leaves the editor action to default handling; a name search
				// starts only from the submit button.
				return false;
			}
		});
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
	}

	/**
	 * 拉动刷新
	 */
	private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// A pull while the first row is visible reloads page 1; otherwise it asks for the next
			// page. Example: first visible position 0 sets cuPage to 1, while position 12 with
			// cuPage 2 makes it 3.
			if (pullToRefreshListView.getRefreshableView()
					.getFirstVisiblePosition() == 0) {
				cuPage = 1;

			} else {
				cuPage += 1;
			}
			freshData();
		}
	};

	private void freshData() {
		// The thread is started only for its run body. The fetch runs off the UI thread, and its
		// view changes go through runOnUiThread, showList or handler.
		new HandlerThread("freshData") {
			public void run() {
				String scId = AppConfig.getInstance(getHelper()).getStoreValue(
						"current_city_code");
				if (cityId == null && !AppMothod.isEmpty(scId)) {
					// The stored city code fills cityId only while no city is picked, and the
					// refresh keeps the district, star and name filters of the last search.
					cityId = Long.valueOf(scId);
				}
				List<Hotel> list = HotelDataApi.searchHotels(""
						+ String.valueOf(areaid), ""
						+ String.valueOf(cityId), "" + String.valueOf(hotelRate), hotelName, cuPage);
				// Page 1 replaces the list, and an empty page 1 hides the spinner and shows a
				// toast. Later pages are only appended; an empty later page is not counted.
				if (cuPage == 1) {
					if (list != null && list.size() > 0) {
						showList(list, false);
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								pullToRefreshListView.onRefreshComplete();
								findViewById(R.id.ProgessBar_layout)
										.setVisibility(View.GONE);
								Toast.makeText(HotelListActivity.this, "暂无数据",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				} else {
					if (list != null && list.size() > 0) {

						showList(list, true);
					} else {
						// Undoing the increment keeps cuPage at the last page that had rows, so
						// the next pull asks for that same next page again; INIT_FINISH stops the
						// pull animation without touching the progress layout.
						cuPage -= 1;
						handler.sendEmptyMessage(INIT_FINISH);
					}
				}
			};
		}.start();
	}

	/**
	 * 初始化，加载数据
	 */

	private void initdata() {
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		// hotspotType from the launching Intent is later the channel code that showChannelType
		// matches against.
		hotspotType = getIntent().getStringExtra("hotspotType");
		new Thread() {
			public void run() {
				String scId = AppConfig.getInstance(getHelper()).getStoreValue(
						"current_city_code");
				// Unlike freshData, a non-empty stored city code always overwrites cityId here.
				// Only the city filter is sent, with null for district, rating and name, and
				// cuPage is still 1 on first load.
				if (!AppMothod.isEmpty(scId)) {
					cityId = Long.valueOf(scId);
				}
				List<Hotel> list = HotelDataApi.searchHotels(null, ""
						+ String.valueOf(cityId), null, null, cuPage);
				if (list != null && list.size() > 0) {
					showList(list, false);
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							findViewById(R.id.ProgessBar_layout).setVisibility(
									View.GONE);
							Toast.makeText(HotelListActivity.this, "暂无数据",
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * 在主线程换上（append 时接上）一页数据再刷新列表：适配器的数据只能在主线程改
	 */
	private void showList(final List<Hotel> list, final boolean append) {
		// Both the list change and the handler message happen on the UI thread, and the message is
		// queued behind this Runnable. So notifyDataSetChanged always runs after addAll.
		runOnUiThread(new Runnable() {
			public void run() {
				if (!append) {
					data.clear();
				}
				data.addAll(list);
				handler.sendEmptyMessage(INIT_DATA);
			}
		});
	}

	/**
	 * 刷新下拉刷新控件
	 */
	private Handler handler = new Handler() {
		// The Handler is built while the activity is constructed on the main thread, so these
		// cases run there. INIT_DATA also hides the full-screen progress layout.
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case INIT_DATA:
				findViewById(R.id.ProgessBar_layout)
						.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
				break;
			case INIT_FINISH:
				pullToRefreshListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				break;
			case SORT_BY_DISTANCE:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 0 means no drop-down is open, 1 the district grid, 2 the star grid and 3 the sort grid.
	 * Pressing the button of the open grid closes it, while pressing another rebuilds the grid for
	 * that filter.
	 */
	private int selectChoice = 1;

	private void showDistrict(City city) {
		try {
			if ((gridView.getVisibility() == View.VISIBLE)
					&& selectChoice == 1) {
				gridView.setVisibility(View.GONE);
				districtBt.setChecked(false);
				selectChoice = 0;
				return;

			} else {
				districtBt.setChecked(true);
				selectChoice = 1;

				// When the city id equals HenanConstant.HENAN_ID_LONG, the grid lists cities from
				// the local database instead of districts. A pick then sets cityId rather than
				// areaid.
				if (city.getId() == HenanConstant.HENAN_ID_LONG) {// 如果是河南地区获取所有地市，河南下hotel没有区
					List<City> cities;
					cities = getHelper().getCityDao().queryForAll();
					if (cities != null && cities.size() > 0) {
						final List<SelectItem> selectItems = new ArrayList<SelectItem>();
						selectItems.add(new SelectItem(null,
								R.drawable.img_none, 0, "全部"));
						// The last city row is dropped before the items are built. With "全部" at
						// position 0, grid position p maps to cities.get(p - 1); for example,
						// position 3 picks the third remaining city.
						cities.remove(cities.size() - 1);
						for (final City district : cities) {
							selectItems.add(new SelectItem(null, 0, 0, district
									.getName()));
						}
						gridView.setAdapter(new SelectAdatper(activity,
								gridView, selectItems));
						gridView.setVisibility(View.VISIBLE);
						gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								gridView.setVisibility(View.GONE);
								districtBt.setChecked(false);
								districtBt.setText(selectItems.get(position)
										.getName());
								Log.w("name", ""
										+ selectItems.get(position).getName());
								if (position == 0) {
									// Choosing "全部" clears the city filter, which then reaches the
									// API as "null".
									cityId = null;
								} else {
									if (cities.get(position - 1) != null)
										cityId = cities.get(position - 1)
												.getCityCode();
								}
								searchHotel();

							}
						});

					}
					return;
				} else {
					// Districts are read from the local database by matching a District built from
					// the city id; position 0 clears areaid the same way.
					List<District> districts = getHelper()
							.getDistrictdao()
							.queryForMatchingArgs(new District(city.getId()));
					if (districts != null && districts.size() > 0) {
						final List<SelectItem> selectItems = new ArrayList<SelectItem>();
						selectItems.add(new SelectItem(null,
								R.drawable.img_none, 0, "全部"));
						for (District district : districts) {
							selectItems.add(new SelectItem(null, 0, 0, district
									.getName()));
						}
						gridView.setAdapter(new SelectAdatper(activity,
								gridView, selectItems));
						gridView.setVisibility(View.VISIBLE);
						gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								gridView.setVisibility(View.GONE);
								districtBt.setChecked(false);
								districtBt.setText(selectItems.get(position)
										.getName());
								if (position == 0) {
									areaid = null;
								} else {
									if (districts.get(position - 1) != null)
										areaid = districts.get(position - 1)
												.getAreaCode();
								}
								searchHotel();
							}
						});

					}
				}
			}

		} catch (SQLException e) {

			e.printStackTrace();
		}
		// This column reset runs only after the district branch or a database error, because
		// closing the grid and the HENAN_ID_LONG branch both return first.
		if (screenWidth < 481) {
			gridView.setNumColumns(3);
			gridcode = 3;
			Log.e("sdfg", "---------i am 3-hotel-leixing------------");
		} else {
			gridView.setNumColumns(4);
			gridView.setBackgroundResource(R.drawable.gridview_four);	
		}
	}

	/**
	 * 排序
	 */
	private void showSort() {
		if ((gridView.getVisibility() == View.VISIBLE) && selectChoice == 3) {
			gridView.setVisibility(View.GONE);
			sortBt.setChecked(false);
			selectChoice = 0;

		} else {
			sortBt.setChecked(true);
			selectChoice = 3;

			// The sort entries come from SelectItem.getSortSelectList, and getSortStr converts the
			// tapped position.
			final List<SelectItem> selectItems = SelectItem
					.getSortSelectList();
			gridView.setAdapter(new SelectAdatper(activity, gridView,
					selectItems));
			gridView.setBackgroundResource(R.drawable.gridview_two_bg);
			gridView.setVisibility(View.VISIBLE);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					gridView.setVisibility(View.GONE);
					sortBt.setChecked(false);
					orderSqlStr = getSortStr(position);
					sortBt.setText(selectItems.get(position).getName());
					if (orderSqlStr != null) {

						new Thread() {
							public void run() {
							}
						}.start();

					}
				}
			});

		}

	}

	private int showType = 1;

	/**
	 * 根据int值来获取排序字符串
	 */
	private String getSortStr(int index) {
		// Maps a sort grid position to an ordering string and sets showType as a side effect.
		// Position 1 and anything above 5 fall to default, returning null and leaving showType
		// unchanged. For example, index 3 gives "price desc" with showType 0, and index 5 gives
		// the name ordering with showType 2.
		String sqlSort = null;
		switch (index) {
		case 0:
			sqlSort = "star desc";
			showType = 0;
			break;
		case 2:
			sqlSort = "price";
			showType = 0;
			break;
		case 3:
			sqlSort = "price desc";
			showType = 0;
			break;
		case 4:
			sqlSort = "recommendIndex";
			showType = 0;
			break;
		case 5:
			showType = 2;
			sqlSort = "name COLLATE LOCALIZED";
			break;
		default:
			break;
		}

		return sqlSort;
	}

	/**
	 * 名称查询
	 * 
	 * @param name
	 *            搜索关键字
	 */
	private void searchByName(String name) {

		// A name needs at least two characters; null or a single character shows a toast.
		if (name != null && name.length() > 1) {

		} else {
			AppMothod.showToast(activity, "请至少输入两个字符！");
		}
	}

	private int gridcode =0;
	/**
	 * 更具酒店星级条件查找
	 */
	private void showChannelType() {
		try {
			if ((gridView.getVisibility() == View.VISIBLE)
					&& selectChoice == 2) {
				gridView.setVisibility(View.GONE);
				channelTypeBt.setChecked(false);
				selectChoice = 0;
				return;

			} else {
				channelTypeBt.setChecked(true);
				selectChoice = 2;
				// The channel query only decides whether the star grid opens. If no Channel
				// matches hotspotType and the current city, the button is unchecked and nothing is
				// shown. The grid itself always shows the four fixed entries built below.
				Channel channelt = new Channel();
				channelt.setChannelCode(hotspotType);
				channelt.setCityId(AppCache.getCity(getHelper()).getId());
				List<Channel> channelList = getHelper().getChannelDao()
						.queryForMatchingArgs(channelt);
				if (channelList == null || channelList.size() == 0) {
					channelTypeBt.setChecked(false);
					selectChoice = 0;
					return;
				}

				final List<SelectItem> selectItems = new ArrayList<SelectItem>();
				selectItems.add(new SelectItem(null, R.drawable.all_icon, 0,
						"全部"));
				selectItems.add(new SelectItem(null, R.drawable.all_icon, 0,
						"五星级"));
				selectItems.add(new SelectItem(null, R.drawable.all_icon, 0,
						"四星级"));
				selectItems.add(new SelectItem(null, R.drawable.all_icon, 0,
						"三星级"));

				if (screenWidth < 481) {
					gridView.setNumColumns(3);
					gridcode = 3;
					Log.e("sdfg",
							"---------i am 3-hotel-leixing------------");
				}
				gridView.setAdapter(new SelectAdatper(activity, gridView,
						selectItems));
				gridView.setVisibility(View.VISIBLE);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						gridView.setVisibility(View.GONE);
						channelTypeBt.setChecked(false);
						channelTypeBt
								.setText(selectItems.get(position).getName());
						// Grid position becomes the rating filter: position 0 ("全部") gives 1, then
						// positions 1 to 3 give 5, 4 and 3. For example, tapping position 2
						// searches with hotelRate 4.
						switch (position) {
						case 0:
							hotelRate = 1;
							break;
						case 1:
							hotelRate = 5;
							break;
						case 2:
							hotelRate = 4;
							break;
						case 3:
							hotelRate = 3;
							break;
						default:
							break;
						}
						searchHotel();

					}
				});

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Runs only once the grid is opened; the early returns for closing and for no matching
		// channel skip it.
		if (screenWidth < 481) {
			gridView.setNumColumns(3);
			gridcode = 3;
			Log.e("sdfg", "---------i am 3-hotel-leixing------------");
		} else {
			gridView.setNumColumns(4);
			gridView.setBackgroundResource(R.drawable.gridview_one);			
		}
	}

	/**
	 * 按钮点击事件
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.search_submit_bt:
			// hotelName is assigned before the check, so an empty entry still replaces the
			// previous name filter even though no search runs. Later refreshes reuse whatever is
			// stored.
			hotelName = searchEt.getText().toString();
			if (AppMothod.isEmpty(hotelName)) {
				showToast("请输入酒店名");
				return;
			}
			searchHotel();
			break;
		case R.id.district_bt:
			// AppCache.getCity supplies the current city, and its id decides between the city grid
			// and the district grid.
			showDistrict(AppCache.getCity(getHelper()));
			break;
		case R.id.channelType_bt:
			showChannelType();
			break;
		case R.id.sort_bt:
			showSort();
			break;
		case R.id.title_map:
			if (searchView.getVisibility() == View.VISIBLE) {
				searchView.setVisibility(View.GONE);
			} else {
				searchView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	// 根据区县、城市、星级和酒店名字条件查找
	private void searchHotel() {
		// cuPage is reset on the UI thread before the worker starts, so the fetch asks for page 1
		// with the current filters.
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		cuPage = 1;
		new Thread("searchHotel") {
			public void run() {
				List<Hotel> list = HotelDataApi.searchHotels(""
						+ String.valueOf(areaid),
						"" + String.valueOf(cityId), "" + String.valueOf(hotelRate),
						hotelName, cuPage);
				if (list != null && !list.isEmpty()) {
					// This search replaces the list with its first page.
					showList(list, false);
				} else {

					// handler.post runs the failure UI on the main thread; the previous rows stay
					// in data.
					handler.post(new Runnable() {
						public void run() {
							findViewById(R.id.ProgessBar_layout).setVisibility(
									View.GONE);
							showToast("没有您要找的酒店");
						}
					});
				}
				super.run();
			}

		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Only clicks from the hotel list open details, and the position indexes data directly.
		if (parent.equals(pullToRefreshListView.getRefreshableView())) {

			Hotel hotel = data.get(position);
			Intent intent = new Intent(activity, HotelInfoActivity.class);
			intent.putExtra("hotel", hotel);
			startActivity(intent);
		}
	}

	public void initData(final int currentPage) {

	}
	

	@Override
	protected void onDestroy() {
		// adapter is set in initView, so it is null only if onCreate stopped before that;
		// clearBitmap runs before the superclass teardown.
		if (adapter != null) {
			adapter.clearBitmap();
		}
		super.onDestroy();
	}

	// 从点评获取数据
	private void initDataFromDianPing() {
		new AsyncTask<String, Integer, List<Hotspot>>() {

			@Override
			protected List<Hotspot> doInBackground(String... params) {

				return null;
			}

			@Override
			protected void onPostExecute(List<Hotspot> result) {
				super.onPostExecute(result);

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

		}.execute("");

	}

	/**
	 * 判断高德地图是否未安装
	 */
	private boolean isUnSetup() {
		// getPackageInfo throws NameNotFoundException when the fixed package is absent, which
		// leaves packageInfo null. So the method returns true exactly when that package is not
		// installed.
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(
					"com.autonavi.minimap", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			return false;
		} else {
			return true;
		}
	}

}
