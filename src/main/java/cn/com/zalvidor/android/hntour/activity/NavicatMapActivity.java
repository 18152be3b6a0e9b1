/*
 * Shows a route-navigation map screen: onCreate finds the views, attaches listeners, then builds
 * the map managers in initMap. The destination comes from the intent extra "point", and location
 * updates from NavigationLocationManager drive both a reverse geocode (filling the address labels)
 * and a route search. Typing a start address geocodes it, stores it as the new start point and
 * re-searches. The travel mode is held only as the activated state of btn_drive, btn_bus and
 * btn_walk and is mapped to 0, 1 or 2. Start and end points can also be handed to external map
 * apps through StartSystemActivityUtils.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.StartSystemActivityUtils;
import cn.com.zalvidor.android.hntour.common.ToastUtil;
import cn.com.zalvidor.android.hntour.manager.GeocodeSearchManager;
import cn.com.zalvidor.android.hntour.manager.GeocodeSearchManager.OnGeocodeResultListener;
import cn.com.zalvidor.android.hntour.manager.MapClickManager;
import cn.com.zalvidor.android.hntour.manager.MarkerClickManager;
import cn.com.zalvidor.android.hntour.manager.NavigationLocationManager;
import cn.com.zalvidor.android.hntour.manager.NavigationLocationManager.OnLocationResultListener;
import cn.com.zalvidor.android.hntour.manager.NavigationPeriodicManager;
import cn.com.zalvidor.android.hntour.manager.NavigationPopupWindow;
import cn.com.zalvidor.android.hntour.manager.NavigationShowMarkerManager;
import cn.com.zalvidor.android.hntour.manager.RouteSearchManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.route.Path;

/**
 * 地图初始化、各种点击事件处理、导航
 *
 */
public class NavicatMapActivity extends ParentActivity implements
		OnClickListener {


	// 地图相关
	private MapView mapView;
	/**
	 * Assigned from mapView in initMap, so it is null until onCreate has finished; the map-type
	 * listeners only reach it through later clicks.
	 */
	private AMap aMap;

	// 管理类
	private RouteSearchManager searchManager;
	private NavigationLocationManager locationManager;
	/**
	 * Created in initMap, the last step of onCreate, so every forwarded lifecycle call after
	 * onCreate finds it set.
	 */
	private NavigationPeriodicManager periodicManager;
	private MapClickManager mapClickManager;
	private GeocodeSearchManager geocodeManager;

	// 视图控件
	private Button btn_msan, btn_qpan, btn_jjan, btn_jpan,
			btn_fxan, btn_drive, btn_bus, btn_walk, btn_pre,btn_back, btn_section;
	/**
	 * Left switches the map to normal view and right to satellite view, independently of the
	 * three-way cycle in doClickButtonMsan.
	 */
	private RadioButton rightBt, leftBt;
	private EditText searchEt;
	private View searchLayout;
	private Button showSearchBt, searchSubmitBt;
	private TextView tv_address_start, tv_address_end;

	/**
	 * Popup toggled by doClickBorderView and dismissed before each hand-off to an external map
	 * app.
	 */
	private NavigationPopupWindow navigationWindow;
	
	/**
	 * On success with at least one result, only the first geocoded address is used: it becomes the
	 * new start point and a route of the selected mode is searched. A nonzero rCode or an empty or
	 * null list shows the same "no results" toast.
	 */
	private OnGeocodeResultListener onSearchResultListener = new OnGeocodeResultListener() {
		
		@Override
		public void onGeocodeSearched(GeocodeResult result, int rCode) {
			if (rCode == 0) {
				if (result != null && result.getGeocodeAddressList() != null
						&& result.getGeocodeAddressList().size() > 0) {
					GeocodeAddress address = result.getGeocodeAddressList().get(
							0);
					LatLonPoint point = address.getLatLonPoint();
					String startName = address.getFormatAddress();
					// The start point is stored first because searchRoute reads it back from
					// locationManager.
					locationManager.setStartPoint(point);
					// 选中的路线方式
					searchRoute(btn_bus.isActivated() ? 1 : btn_walk.isActivated() ? 2 : 0);
					Log.e("onGeocodeSearched", startName + "\n"+point.getLatitude()+" "+point.getLongitude());
				} else {
					ToastUtil.show(NavicatMapActivity.this, "未搜索到相关结果！");
				}
			} else {
				ToastUtil.show(NavicatMapActivity.this, "未搜索到相关结果！");
			}

		}

		@Override
		public void onRegeocodeSearched(String addressName) {
			// The end label shows the intent's "address" extra, or "不详" when that extra is absent;
			// the start label gets the reverse-geocoded name.
			String addStr = activity.getIntent().getStringExtra("address");
			if (addStr == null) {
				addStr = "不详";
			}
			tv_address_start.setText(addressName);
			tv_address_end.setText(addStr);
		}
	};

	/**
	 * Each location update reverse-geocodes the start, which fills the address labels, and re-runs
	 * the search of the selected mode (drive, bus or walk) between the reported points.
	 */
	private OnLocationResultListener onLocationResultListener = new OnLocationResultListener() {

		@Override
		public void onLocationChanged(LatLonPoint startPoint,
				LatLonPoint endPoint) {
			// The address string comes back asynchronously through onRegeocodeSearched.
			geocodeManager.reverseGeocode(startPoint.getLatitude(),
					startPoint.getLongitude());
			// 选中的路线方式
			searchManager.searchRoute(startPoint, endPoint,
					btn_bus.isActivated() ? 1 : btn_walk.isActivated() ? 2 : 0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initListener and initMap, because both use the views it looks
		// up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		initView();
		initData();
		initListener();
		initMap(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		periodicManager.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		periodicManager.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		periodicManager.onDestroy();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		periodicManager.onSaveInstanceState(outState);
	}

	@SuppressLint("NewApi")
	protected void initView() {
		setTitle("导航");
		mapView = (MapView) findViewById(R.id.mapView);
		btn_msan = (Button) findViewById(R.id.btn_msan);
		btn_qpan = (Button) findViewById(R.id.btn_qpan);
		btn_jjan = (Button) findViewById(R.id.btn_jjan);
		btn_jpan = (Button) findViewById(R.id.btn_jpan);
		btn_fxan = (Button) findViewById(R.id.btn_fxan);

		btn_drive = (Button) findViewById(R.id.btn_drive);
		btn_bus = (Button) findViewById(R.id.btn_bus);
		btn_walk = (Button) findViewById(R.id.btn_walk);

		searchEt = (EditText) findViewById(R.id.search_et);

		// Drive starts activated, so until another mode is chosen every mode expression evaluates
		// to 0.
		btn_drive.setActivated(true);
		btn_pre = (Button) findViewById(R.id.btn_pre);
		btn_section = (Button) findViewById(R.id.btn_section);

		tv_address_start = (TextView) findViewById(R.id.tv_address_start);
		tv_address_end = (TextView) findViewById(R.id.tv_address_end);

		navigationWindow = new NavigationPopupWindow(this, this);
		
		((ImageView)findViewById(R.id.iv_bg)).setImageResource(R.drawable.icon_head);
		leftBt = (RadioButton)findViewById(R.id.leftBt);
		rightBt = (RadioButton)findViewById(R.id.rightBt);
		leftBt.setText("地图");
		rightBt.setText("卫星");
		btn_back = (Button)findViewById(R.id.btn_back);
		searchLayout = findViewById(R.id.search_layout);
		showSearchBt = (Button) findViewById(R.id.btn_right);
		showSearchBt.setBackgroundResource(R.drawable.top_search);
		showSearchBt.setVisibility(View.VISIBLE);
		// The search panel starts hidden and is shown or hidden by the title bar's right button.
		searchLayout.setVisibility(View.GONE);
		searchSubmitBt = (Button) findViewById(R.id.search_submit_bt);
		
	}

	protected void initData() {
		
	}

	protected void initListener() {
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		leftBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aMap.setMapType(AMap.MAP_TYPE_NORMAL);
			}
		});
		rightBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
			}
		});
		
		
		showSearchBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (searchLayout.getVisibility() == View.VISIBLE) {
					searchLayout.setVisibility(View.GONE);
				} else {
					searchLayout.setVisibility(View.VISIBLE);
				}

			}
		});
		searchSubmitBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The input is trimmed, so input made only of spaces counts as empty and gets the
				// prompt toast.
				String strStart = searchEt.getText().toString().trim();
				if (strStart == null || strStart.length() == 0) {
					ToastUtil.show(getApplicationContext(), "请输入起点~！");
					return;
				}
				// The panel is hidden before the request; the result arrives in
				// onSearchResultListener.onGeocodeSearched.
				searchLayout.setVisibility(View.GONE);
				geocodeManager.geocode(strStart);
			}
		});
	}

	public <T> void showData(T... values) {
		
	}

	public <T> void showNoData(T... values) {
		
	}

	/**
	 * Dispatches on view id; any id not listed falls through with no action.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_msan:
			doClickButtonMsan();
			break;
		case R.id.btn_jjan:
			doClickButtonJjan();
			break;
		case R.id.btn_bus:
			doClickButtonBus(v);
			break;
		case R.id.btn_drive:
			doClickButtonDrive(v);
			break;
		case R.id.btn_walk:
			doClickButtonWalk(v);
			break;

		case R.id.btn_section:
			doClickButtonSection();
			break;
		case R.id.btn_pre:
			doClickButtonPre();
			break;

		case R.id.btn_next:
			doClickButtonNext();
			break;
		case R.id.btn_right:
			doClickRightButton();
			break;
		case R.id.btn_gaode:
			doClickGaodeView();
			break;
		case R.id.btn_tengxun:
			doClickTengxunView();
			break;
		}
	}
	private void initMap(Bundle savedInstanceState) {
		// The MapView receives the saved state before getMap is called, following the AMap MapView
		// lifecycle.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		// The periodic manager gets the mode and step buttons plus the start label, and the
		// activity forwards its resume, pause, destroy and save-state calls to it.
		periodicManager = new NavigationPeriodicManager(this, mapView,
				btn_msan, btn_qpan, btn_jjan, btn_jpan, btn_fxan, btn_drive,
				btn_pre, btn_section, tv_address_start);
		LatLonPoint endPoint = activity.getIntent().getParcelableExtra("point");
		locationManager = new NavigationLocationManager(this, endPoint, aMap,
				onLocationResultListener);
		
		// One MarkerClickManager is shared by the route search manager and the map click manager.
		MarkerClickManager clickManager = new MarkerClickManager(aMap);
		searchManager = new RouteSearchManager(activity,
				activity.getIntent().getStringExtra("name"), aMap, clickManager);
		mapClickManager = new MapClickManager(aMap, clickManager);
		geocodeManager = new GeocodeSearchManager(activity,
				onSearchResultListener);
		new NavigationShowMarkerManager(this,aMap);
	}
	/**
	 * Shows "无路线详情" when no route path has been found yet; with a path it does nothing further.
	 */
	private void doClickRightButton() {
		Path path = searchManager.getPath();
		if (path == null) {
			showToast("无路线详情");
		}
	}
	/**
	 * Toggles the navigation popup, anchoring it at the bottom centre of the window.
	 */
	private void doClickBorderView(View v) {
		if (navigationWindow.isShowing()) {
			navigationWindow.dismiss();
		} else {
			navigationWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	/**
	 * Each external-navigation handler dismisses the popup first, then passes the current start
	 * and end points from locationManager.
	 */
	private void doClickBaiduView() {
		navigationWindow.dismiss();
		LatLonPoint startPoint = locationManager.getStartPoint();
		LatLonPoint endPoint = locationManager.getEndPoint();
		StartSystemActivityUtils.startBaiduMapNavigation(activity, startPoint,
				endPoint);
	}
	private void doClickGaodeView() {
		navigationWindow.dismiss();
		LatLonPoint startPoint = locationManager.getStartPoint();
		LatLonPoint endPoint = locationManager.getEndPoint();
		StartSystemActivityUtils.startGaodeMapNavigation(activity, startPoint,
				endPoint);
	}
	private void doClickTengxunView() {
		navigationWindow.dismiss();
		LatLonPoint startPoint = locationManager.getStartPoint();
		LatLonPoint endPoint = locationManager.getEndPoint();
		StartSystemActivityUtils.starTengxunMapNavigation(activity, startPoint,
				endPoint);
	}
	/**
	 * Activates only the clicked view among its siblings. For example, with children drive, bus
	 * and walk, clicking bus leaves only index 1 activated. The target's parent must be a
	 * ViewGroup.
	 */
	@SuppressLint("NewApi")
	private void resetSelectedItem(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			if (target == child) {
				child.setActivated(true);
			} else {
				child.setActivated(false);
			}
		}
	}

	/**
	 * Returns the label for the first activated sibling of btn_drive, or null when none is
	 * activated. Because the label comes from the child index, it is correct only when the
	 * children are ordered drive, bus, walk.
	 */
	@SuppressLint("NewApi")
	private String getSelectedItem() {
		ViewGroup parent = (ViewGroup) btn_drive.getParent();
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			if (child.isActivated()) {
				return getSelectedItem(i);
			}
		}
		return null;
	}
	private String getSelectedItem(int i) {
		switch (i) {
		case 0:
			return "驾车路线";
		case 1:
			return "公交路线";
		case 2:
			return "步行路线";
		}
		return null;
	}
	/**
	 * Cycles normal → satellite → night → normal; any other current type is left unchanged.
	 */
	private void doClickButtonMsan() {
		int mapType = aMap.getMapType();
		switch (mapType) {
		case AMap.MAP_TYPE_NORMAL:
			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
			break;
		case AMap.MAP_TYPE_SATELLITE:
			aMap.setMapType(AMap.MAP_TYPE_NIGHT);
			break;
		case AMap.MAP_TYPE_NIGHT:
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
			break;
		}
	}
	/**
	 * Warns when no map point has been tapped yet; otherwise opens the street view at that point.
	 */
	private void doClickButtonJjan() {
		LatLng latLng = mapClickManager.getLatLng();
		if (latLng == null) {
			showToast("请点击地图上的点以获取经纬度");
		} else {
			// The tapped coordinates are passed to the street-view screen as double extras "lat"
			// and "lng".
			startActivity(new Intent(this, NavicatJiejingActivity.class).putExtra("lat", latLng.latitude)
					.putExtra("lng", latLng.longitude));
		}

	}
	@SuppressLint("NewApi")
	private void doClickButtonDrive(View target) {
		// The search is given an explicit type, so it does not depend on the flags set below.
		// Those flags then decide the mode used by later location updates and geocode results.
		resetSelectedItem(target);
		// 驾车路线
		this.searchRoute(0);
		btn_drive.setActivated(true);
		btn_bus.setActivated(false);
		btn_walk.setActivated(false);
	}
	@SuppressLint("NewApi")
	private void doClickButtonBus(View target) {
		resetSelectedItem(target);
		// 公交路线
		this.searchRoute(1);
		btn_drive.setActivated(false);
		btn_bus.setActivated(true);
		btn_walk.setActivated(false);
	}
	@SuppressLint("NewApi")
	private void doClickButtonWalk(View target) {
		resetSelectedItem(target);
		// 步行路线
		this.searchRoute(2);
		btn_drive.setActivated(false);
		btn_bus.setActivated(false);
		btn_walk.setActivated(true);
	}
	private void doClickButtonPre() {
		searchManager.pre();
	}
	private void doClickButtonNext() {
		searchManager.next();
	}
	private void doClickButtonSection() {
		searchManager.section();
	}
	/**
	 * Searches between locationManager's current start and end points; 0 is drive, 1 is bus and 2
	 * is walk, as the mode handlers pass them.
	 */
	private void searchRoute(int searchType) {
		searchManager.searchRoute(locationManager.getStartPoint(),
				locationManager.getEndPoint(), searchType);
	}
}
