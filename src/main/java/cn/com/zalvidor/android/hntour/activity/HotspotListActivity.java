/*
 * Shows hotspots of one type, taken from the intent extra "hotspotType", in a pull-to-refresh
 * list, read from the local database one page at a time. A worker thread shows the cached rows
 * first, then fetches fresh rows from the web API, saves them and queries again. Worker threads
 * report through the handler, which alone changes the shared hotspots list for paging and distance
 * sorting. One shared filter object, searchHotspot, carries the city, district and channel choices
 * made in a grid below the tabs; the sort tab changes the ordering text and the display mode.
 * initView must run before initdata and showDistance, because both need the adapter.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.HotspotListAdapter;
import cn.com.zalvidor.android.hntour.adapter.SelectAdatper;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.AsyncLocationLoader;
import cn.com.zalvidor.android.hntour.common.HenanConstant;
import cn.com.zalvidor.android.hntour.custom_list_view.PullToRefreshBase;
import cn.com.zalvidor.android.hntour.custom_list_view.PullToRefreshListView;
import cn.com.zalvidor.android.hntour.dao.HotspotDao;
import cn.com.zalvidor.android.hntour.domain.Channel;
import cn.com.zalvidor.android.hntour.domain.City;
import cn.com.zalvidor.android.hntour.domain.District;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.SelectItem;
import cn.com.zalvidor.android.hntour.webapi.HotspotDataApi;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HotspotListActivity extends ParentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Message codes for the handler: INIT_DATA carries a non-empty page, INIT_FINISH reports an
	 * empty result, and SORT_BY_DISTANCE carries every match already sorted by distance.
	 */
	private static final int INIT_DATA = 256;
	private static final int INIT_FINISH = 257;
	private static final int SORT_BY_DISTANCE = 258;
	private EditText searchEt;
	private String searchKey;
	private Button searchSubmitBt,searchBt,mapBt;
	private RadioButton sortBt,districtBt,channelTypeBt;
	private GridView gridView;
	private PullToRefreshListView pullToRefreshListView;

	private HotspotListAdapter adapter;

	/**
	 * The adapter was built with this same list, so clear and addAll here show on screen once the
	 * adapter is notified.
	 */
	private List<Hotspot> hotspots = new ArrayList<Hotspot>();

	/**
	 * Zero-based page index. refreshByDb resets it on a refresh and addData raises it; with
	 * pageSize 25, page 2 starts at row 50.
	 */
	private int currentPage = 0;
	private Long cityId ;
	private int pageSize = 25;
	/**
	 * Ordering text passed to the query. getSortStr replaces it, and it becomes null when the
	 * distance sort is picked.
	 */
	private String orderSqlStr = "star desc";
	/**
	 * Query-by-example filter, built once by initSearchHotspot; the grid listeners later change
	 * its city, district and channel fields in place.
	 */
	private Hotspot searchHotspot;

	private String hotspotType;
	/**
	 * Display mode passed to the adapter on each INIT_DATA page; getSortStr sets it to 0 or 2,
	 * while the distance paths pass 1 directly.
	 */
	private int showType = 1;
	private Location currentLocation;
	private View searchView;
	private int width;
	private int height;
	
	/**
	 * Created while the activity is constructed on the main thread, so every message is handled
	 * there and list changes never race the adapter.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case INIT_DATA:
				// arg1 of 1 marks a refresh, so the page replaces the list; 0 appends it after the
				// rows already shown.
				if (msg.arg1 == 1) {
					hotspots.clear();
				}
				hotspots.addAll((List<Hotspot>) msg.obj);
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				adapter.notifyDataSetChanged(showType);
				pullToRefreshListView.onRefreshComplete();
				break;
			case INIT_FINISH:
				// An empty refresh clears the list, so a filter with no matches shows no rows; an
				// empty next page leaves the list as it is.
				if (msg.arg1 == 1) {
					hotspots.clear();
				}
				pullToRefreshListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				break;
			case SORT_BY_DISTANCE:
				// Replaces the list with every matching row, not one page.
				hotspots.clear();
				hotspots.addAll((List<Hotspot>) msg.obj);
				adapter.notifyDataSetChanged(1);
				break;
			}
		};
	};

	private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// A pull while the list is scrolled to the top reloads from page 0; anywhere else it
			// fetches the next page.
			if (pullToRefreshListView.getRefreshableView()
					.getFirstVisiblePosition() == 0) {
				initdata();
			} else {
				addData();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("---hotspot---","---------------热门路线---------------");
		// The screen width is kept so that showDistrict can use 3 columns when the screen is under
		// 481 pixels wide.
		DisplayMetrics dm = new DisplayMetrics();   
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);   
		width = dm.widthPixels; 
		height = dm.heightPixels;   
		Log.e("--[hotspot]--width:", String.valueOf(width));
		Log.e("--[hotspot]--height:", String.valueOf(height));
		
		setContentView(R.layout.hotspot_list_layout);
		
		initParentView();
		initView();
		initdata();
		initClickListener();	
		showDistance();
	}
	
	private void showDistance() {
		AsyncLocationLoader locationLoader = new AsyncLocationLoader();
		// A location that loadLocation returns at once is used right away below; the callback
		// handles one that arrives later, and both set distances on the list already shown.
		currentLocation = locationLoader.loadLocation(activity,new AsyncLocationLoader.LocationCallback() {	
			@Override
			public void locationLoaded(Location location) {
				currentLocation = location;
				if(location!=null){
					AppMothod.setDistance(hotspots, currentLocation);
					adapter.notifyDataSetChanged(1);
				}
			}
		});
		if (currentLocation != null) {
			AppMothod.setDistance(hotspots, currentLocation);
			adapter.notifyDataSetChanged(1);
		}
	}
	
	private void initSearchHotspot() {
		// Built only once, so later calls keep the choices the grids have made. A null city id or
		// the province id filters on recommend instead of a city.
		if (searchHotspot == null) {
			searchHotspot = new Hotspot();
			searchHotspot.setPub(1);
			searchHotspot.setValid("1");
			cityId = AppCache.getCity(getHelper()).getId();
			if (cityId != null && !cityId.equals(HenanConstant.HENAN_ID_LONG)) {
				searchHotspot.setCityId(cityId);
			} else {
				searchHotspot.setRecommend(1);
			}
			// hotspotType is read from the intent in initdata before the worker thread starts;
			// refreshByDb calls equals on it.
			searchHotspot.setType(hotspotType);
		}
	}

	private void initView() {
		Log.e("--------hotspotlistActivity----", "-------------热门路线------------");
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.hotspot_list);
		if (hotspots == null) {
			hotspots = new ArrayList<Hotspot>();
		}
		adapter = new HotspotListAdapter(activity, hotspots, pullToRefreshListView
				.getRefreshableView());
		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		pullToRefreshListView.setOnRefreshListener(onRefreshListener);
		sortBt = (RadioButton) this.findViewById(R.id.sort_bt);
		districtBt = (RadioButton) this.findViewById(R.id.district_bt);
		channelTypeBt = (RadioButton) this.findViewById(R.id.channelType_bt);
		searchBt = (Button) this.findViewById(R.id.title_search);
		mapBt = (Button) this.findViewById(R.id.title_map);
		searchEt = (EditText) this.findViewById(R.id.search_et);
		searchView = this.findViewById(R.id.search_layout);
		searchSubmitBt = (Button) this.findViewById(R.id.search_submit_bt);
		gridView = (GridView) this.findViewById(R.id.gv_id);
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
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a search. Unlike the submit button,
				// this path leaves searchKey unchanged, so later paged queries keep the earlier
				// key.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
					//应用程序自己的内部处理  
					searchByName(HotspotListActivity.this.searchEt.getText().toString());
					}  
				return false;
			}
		});
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
	}

	private void addData() {
		// currentPage is raised on the worker thread, but the query is posted to the handler after
		// 500 ms, so it runs on the main thread.
		new Thread() {
			public void run() {
				currentPage++;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshByDb(false,searchHotspot);
					}
				}, 500);
			}
		}.start();
	}

	/**
	 * Records which grid is open: 1 district, 2 channel type, 3 sort, 0 none. A second tap on the
	 * same tab closes its grid only when this matches.
	 */
	private int selectChoice=1;//1 请求选择区域 2，选择类型，3：选择排序；
	
	/**
	 * Reloads or appends one page of rows matching the filter and tells the handler the outcome.
	 * With isRefresh the list is emptied and paging restarts at page 0. Page n starts at row
	 * n*pageSize and holds at most pageSize rows. The filter's type must be non-null, since equals
	 * is called on it.
	 */
	private void refreshByDb(Boolean isRefresh, Hotspot hotspot) {
		try {
			if (isRefresh) {
				currentPage = 0;
			}
			// For the "JINGQU" type, isSpot is also set on the shared filter, where it stays for
			// every later query.
			if(hotspot.getType().equals("JINGQU")){
				hotspot.setIsSpot(1);
			}
			HotspotDao hotspotDao = getHelper().getHotspotDao();
			// Example: currentPage 3 with pageSize 25 asks for 25 rows starting at row 75.
			List<Hotspot> hList = hotspotDao.queryList(
					hotspot,
					currentPage * pageSize, pageSize,
					orderSqlStr,searchKey);

			// Only a non-empty page goes through INIT_DATA, which also hides the progress bar. An
			// empty result just ends the pull-to-refresh animation. The handler changes the list, on
			// the UI thread, emptying it first when arg1 is 1.
			if (hList != null && hList.size() > 0) {
				handler.sendMessage(handler.obtainMessage(INIT_DATA, isRefresh ? 1 : 0, 0, hList));
			} else {
				handler.sendMessage(handler.obtainMessage(INIT_FINISH, isRefresh ? 1 : 0, 0));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void initdata() {
		// The progress bar is hidden again only when an INIT_DATA message arrives.
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		hotspotType = this.getIntent().getStringExtra("hotspotType");
		titleTv.setText(HenanConstant.typeMap.get(hotspotType));
		new Thread() {
			public void run() {
				// The first query shows cached rows quickly. The web list is then saved, and after
				// 500 ms the query runs again so the saved rows appear.
				initSearchHotspot();
				refreshByDb(true,searchHotspot);
				List<Hotspot> hotspotList = HotspotDataApi
						.getList(
								hotspotType,
								null,
								null,
								AppCache.getCity(getHelper())
										.getId() + "", "", activity);
				// When the API returns null or an empty list, the cached result stays on screen.
				if (hotspotList != null && hotspotList.size() > 0)
					try {
						getHelper().getHotspotDao().saveOrUpdateAll(hotspotList);
						sleep(500);
						refreshByDb(true,searchHotspot);
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			};
		}.start();

	}
	
	private void showDistrict(final City city) {
		try {
			// A second tap while the district grid is open closes it, unchecks the tab and leaves
			// without querying.
			if(gridView.getVisibility()==View.VISIBLE&& selectChoice ==1){
				gridView.setVisibility(View.GONE);
				districtBt.setChecked(false);
				selectChoice=0;
				return;
			}
			districtBt.setChecked(true);
			selectChoice=1;
			// The province id lists cities to choose from; any other city lists its districts.
			if (city.getId() == HenanConstant.HENAN_ID_LONG) {
				// 查询所有城市
				final List<City> cities = getHelper().getCityDao()
						.queryForAll();
				if (cities != null && cities.size() > 0) {
					final List<SelectItem> selectItems = new ArrayList<SelectItem>();
					// Item 0 is the "all" entry that clears the city filter, so grid item n maps
					// to cities.get(n - 1).
					selectItems.add((new SelectItem(null,
							R.drawable.img_none, 0, "全部")));
					// The last city is removed before the items are built. The click handler uses
					// this same trimmed list, so the index offsets stay aligned.
					cities.remove(cities.size()-1);
					for (City district : cities)
						selectItems.add(new SelectItem(null, 0, 0, district
								.getName()));
					gridView.setAdapter(new SelectAdatper(activity, gridView,
							selectItems));
					gridView.setVisibility(View.VISIBLE);

					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							gridView.setVisibility(View.GONE);
							districtBt.setChecked(false);
							districtBt.setText(selectItems.get(arg2)
									.getName());
							Log.w("name", new StringBuilder(String.valueOf(
									selectItems.get(arg2).getName())).toString());
							// Example: tapping grid item 3 filters on cities.get(2); tapping item
							// 0 sets the city id to null.
							if (arg2 == 0) {
								searchHotspot.setCityId(null);
							} else {
								if (cities.get(arg2 - 1) != null)
									searchHotspot.setCityId(cities.get(
											arg2 - 1).getId());
							}
							// This listener runs on the main thread, so the query also runs there;
							// its result still comes back through the handler.
							refreshByDb(true,searchHotspot);
						}
					});
				}
				return;

			} else {
				// 显示当前选择城市的所有区域
				List<District> districts = getHelper().getDistrictdao()
						.queryForMatchingArgs(
								new District(city.getId()));
				if (districts != null && districts.size() > 0) {

					final List<SelectItem> selectItems = new ArrayList<SelectItem>();
					selectItems.add((new SelectItem(null,
							R.drawable.img_none, 0, "全部")));

					for (District district : districts)
						selectItems.add(new SelectItem(null, 0, 0, district
								.getName()));
					gridView.setAdapter(new SelectAdatper(activity, gridView,
							selectItems));
					gridView.setVisibility(View.VISIBLE);
					// A final alias, so that the click listener below can capture the district
					// list.
					final List<District> districts2 = districts;
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							gridView.setVisibility(View.GONE);
							districtBt.setChecked(false);
							districtBt.setText(selectItems.get(arg2)
									.getName());
							if (arg2 == 0) {
								searchHotspot.setDistrictCode(null);
							} else {
								if (districts2.get(arg2 - 1) != null)
									searchHotspot.setDistrictCode(districts2
											.get(arg2 - 1).getCode());
							}
							refreshByDb(true,searchHotspot);
						}
					});
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Reached only by the district branch, because the city branch and the closing path both
		// return earlier.
		if(width<481){
			gridView.setNumColumns(3);//横移个数
			Log.e("-------", "----i am width < 481---------");
		}
	}

	private void showSort() {
		 
		// Works like the district tab: a second tap while the sort grid is showing closes it.
		if(gridView.getVisibility()==View.VISIBLE && selectChoice==3){
			gridView.setVisibility(View.GONE);
			sortBt.setChecked(false);
			selectChoice=0;
		}else{
			sortBt.setChecked(true);
			selectChoice=3;
			gridView.setNumColumns(4);
			gridView.setBackgroundResource(R.drawable.gridview_two_bg);
			final List<SelectItem> selectItems = SelectItem
					.getSortSelectList();
			gridView.setAdapter(new SelectAdatper(activity, gridView, selectItems));
			gridView.setBackgroundResource(R.drawable.gridview_two_bg);
			gridView.setVisibility(View.VISIBLE);
			
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					gridView.setVisibility(View.GONE);
					sortBt.setChecked(false);
					// getSortStr may change showType, and for item 1 it starts the distance sort
					// and returns null. In that case no database refresh runs here and the rows
					// arrive through SORT_BY_DISTANCE.
					orderSqlStr = getSortStr(arg2);
					sortBt.setText(selectItems.get(arg2)
							.getName());
					if (orderSqlStr != null)
						new Thread() {
							public void run() {
								refreshByDb(true,searchHotspot);
							};
						}.start();
				}
			});
		}
	}

	/**
	 * Maps a sort grid index to ordering text. Index 1, or any index above 5, returns null; only
	 * index 1 also starts the distance sort.
	 */
	private String getSortStr(int index) {
		String sqlSort = null;
		switch (index) {
		case 0:
			sqlSort = "star desc";
			showType =0;
			break;
		case 1:
			sortbyDistance();
			break;
		case 2:
			sqlSort = "price";
			showType =0;
			break;
		case 3:
			sqlSort = "price desc";
			showType =0;
			break;
		case 4:
			sqlSort = "recommendIndex";
			showType =0;
			break;
		case 5:
			showType =2;
			sqlSort = "name COLLATE LOCALIZED";
			break;
		}
		;
		return sqlSort;
	}
	
	/**
	 * Uses the same location pattern as showDistance, but each location that arrives leads to a
	 * full query and sort.
	 */
	private void sortbyDistance(){
		AsyncLocationLoader locationLoader = new AsyncLocationLoader();
		currentLocation = locationLoader.loadLocation(activity,new AsyncLocationLoader.LocationCallback() {	
			@Override
			public void locationLoaded(Location location) {
				if (location != null) {
					currentLocation = location;
					setDistance(currentLocation);
				}
			}
		});
		if (currentLocation != null) {
			setDistance(currentLocation);
		}
	}
	
	private void setDistance(final Location cuLocation){
		new Thread() {
			public void run() {
				try {
					// Reads every row that matches the filter, with no paging and no searchKey,
					// then sorts by distance off the main thread.
					List<Hotspot> hotspotList = getHelper().getHotspotDao().queryForMatchingArgs(searchHotspot);
					if (hotspotList != null && !hotspotList.isEmpty()) {
						AppMothod.setDistance(hotspotList, cuLocation);
						// Sorts by ascending distance. When either distance in a pair is null, the
						// pair compares as equal.
						Collections.sort(hotspotList, new Comparator<Hotspot>() {

							@Override
							public int compare(Hotspot ob1, Hotspot ob2) {
								int result = 0;
								if (ob1.getDistance() != null && ob2.getDistance() != null) {
									if (ob1.getDistance() > ob2.getDistance()) {
										result = 1;
									} else if (ob1.getDistance() < ob2.getDistance()) {
										result = -1;
									}
								}
								return result;
							}
						});
						handler.sendMessage(handler.obtainMessage(SORT_BY_DISTANCE, hotspotList));
						
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	private void searchByName(String name) {
		// Needs at least two characters. The result replaces the list directly on the main thread
		// without paging, so the next pull reloads by filter.
		if (name != null && name.length() > 1) {
			try {
				List<Hotspot> tempHotspots = getHelper().getHotspotDao()
						.queryHotspotsByName(name);
				if (tempHotspots != null && tempHotspots.size() > 0) {
					hotspots.clear();
					hotspots.addAll(tempHotspots);
					adapter.notifyDataSetChanged();
				} else {
					AppMothod.showToast(activity, "暂无你搜的内容！");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			AppMothod.showToast(activity, "请至少输入两个字符！");
		}
	}
	
	private void showChannelType() {
		try {
			// A second tap while the channel grid is showing closes it.
			if(gridView.getVisibility()==View.VISIBLE&& selectChoice ==2){
				gridView.setVisibility(View.GONE);
				channelTypeBt.setChecked(false);
				selectChoice=0;
			}else{
				gridView.setNumColumns(4);
				gridView.setBackgroundResource(R.drawable.gridview_bg);
				channelTypeBt.setChecked(true);
				selectChoice=2;
			// The parent channel is the one whose code equals hotspotType in the cached city. Only
			// the first match is used, and its children become the choices.
			Channel channelQuery = new Channel();
			channelQuery.setChannelCode(hotspotType);
			channelQuery.setCityId(AppCache.getCity(getHelper())
					.getId());
			List<Channel> channelList = getHelper().getChannelDao()
					.queryForMatchingArgs(channelQuery);
			if (channelList != null && channelList.size()!=0) {
				Channel childQuery = new Channel();
				childQuery.setParentId(
						channelList.get(0).getId());
				final List<Channel> channels = getHelper()
						.getChannelDao().queryForMatchingArgs(
								childQuery);
				if (channels != null && channels.size() > 0) {
					final List<SelectItem> selectItems = new ArrayList<SelectItem>();
					// Item 0 clears the channel filter, so grid item n maps to channels.get(n -
					// 1).
					selectItems.add((new SelectItem(null,
							R.drawable.all_icon, 1, "全部")));
					for (Channel channel : channels)
						selectItems.add(new SelectItem(channel
								.getClientIcon(), 0, 2,
								channel.getChannelName()));
					gridView.setAdapter(new SelectAdatper(
							activity, gridView, selectItems));
					gridView.setVisibility(View.VISIBLE);
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							gridView.setVisibility(View.GONE);
							channelTypeBt.setChecked(false);
							channelTypeBt.setText(selectItems.get(
											arg2).getName());
							if (arg2 == 0) {
								searchHotspot
										.setChannelCode(null);
							} else {
								searchHotspot
										.setChannelCode(channels
												.get(arg2 - 1)
												.getChannelCode());
							}
							
							refreshByDb(true,searchHotspot);
						}
					});
				}
			}else{
				// With no parent channel found, the tab is unchecked and selectChoice reset, so
				// the next tap looks it up again.
				channelTypeBt.setChecked(false);
				selectChoice=0;
			}
			
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_submit_bt:
			// Stored so that later paged queries in refreshByDb pass the same key.
			searchKey = searchEt.getText().toString();
			searchByName(searchKey);
			break;
		case R.id.district_bt:
			// The grid is built from the cached city, not from the filter's current city id.
			showDistrict(AppCache.getCity(getHelper()));
			break;

		case R.id.channelType_bt:
			showChannelType();
			break;
		case R.id.sort_bt:
			showSort();
			break;

		case R.id.title_map:
			// Without the navigation app, or before a location fix, the current list goes to the
			// in-app map through AppCache under "hotspots". Otherwise the app is opened with
			// currentLocation.
			if(isUnSetup() || currentLocation == null){//未安装高德就跳转自己的地图
				AppCache.put("hotspots", hotspots);
				Intent intent = new Intent(activity, NavicatMapActivity.class);
				intent.putExtra("cityId", cityId);
				intent.putExtra("type", hotspotType);
				startActivity(intent);
			} else {//否则跳转到高德调用导航
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setPackage("com.autonavi.minimap");
				// The latitude and longitude sent are the device's own location, and hotspotType
				// is passed as the style.
				intent.setData(Uri.parse("androidamap://navi?sourceApplication=sinaweibo&" 
						+"poiname=河南&lat=" + currentLocation.getLatitude()+ "&lon=" 
						+ currentLocation.getLongitude()+ "&" 
						+"dev=1&style=" + hotspotType));
				//sourceApplication 应用名称； poiname 终点名称；lat 终点纬度; lon 终点经度;style 路线方式。
				startActivity(intent);
			}
			break;
			
		case R.id.title_search:
			// Toggles the search bar; a search itself runs only from the submit button or the
			// keyboard's search action.
			if(searchView.getVisibility()==View.VISIBLE){
				searchView.setVisibility(View.GONE);
			}else{
				searchView.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reacts only to taps on the hotspot list; the position indexes the hotspots list
		// directly.
		if (parent.equals(pullToRefreshListView.getRefreshableView())) {
			Hotspot hotspot = hotspots.get(position);
			Intent intent = new Intent(activity, HotspotInfoAcitivity.class);
			intent.putExtra("hotspotId", hotspot.getId());
			intent.putExtra("star", hotspot.getStar());
			Log.e("---HotspotListActivity--star---", hotspot.getStar());

			startActivity(intent);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Bitmaps are released before the base class tears the activity down; the check covers an
		// adapter that was never created.
		if(adapter!=null)
			adapter.clearBitmap();
		super.onDestroy();
	}
	
	
	
	/**
	 * Starts an AsyncTask whose background step returns null and whose pre and post steps only
	 * call the base class.
	 */
	private void initDataFromDianPing(){
		AsyncTask<String, Integer, List<Hotspot>> asyncTask=new AsyncTask<String, Integer, List<Hotspot>>() {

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
		};
		asyncTask.execute("");
	}
	
	/**
	 * Returns true when the package manager cannot find the navigation package; the title_map
	 * branch then opens the in-app map.
	 */
	private boolean isUnSetup() {
	    final String packageName = "com.autonavi.minimap";
	    boolean isUnSetup = true;
	    PackageInfo packageInfo = null;
	    try {
	        packageInfo = getPackageManager().getPackageInfo(packageName, 0);
	    } catch (PackageManager.NameNotFoundException e) {
	    	packageInfo = null;
	        e.printStackTrace();
	    }
	 
	    if (packageInfo == null) {
	        isUnSetup = true;
	    } else {
	        isUnSetup = false;
	    }
	    return isUnSetup;
	}
}
