/*
 * Shows an AMap map and, in overlay type 3, puts one marker on it for each business cached under
 * "hotspotmark" in AppCache. The overlay type comes from the "type" extra. The title bar is hidden
 * in type 3, and the navigate button is always hidden. The MapView is driven through the activity
 * lifecycle callbacks, and aMap must be obtained after mapView.onCreate and before markers are
 * added.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.domain.Businesses;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class NaviActivity extends ParentActivity {

	private MapView mapView;
	private Button navicatBt, submitBt;
	private AMap aMap;
	/**
	 * Only the value 3 has any effect in this class: it selects the cached-hotspot markers and
	 * hides the title.
	 */
	private int overlayType;
	private Long cityId;
	private List<Businesses> hotspotList;
	private String type;
	private View searchLayout;
	@SuppressWarnings("unused")
	private EditText searchEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_map1_layout);
		initNavicatView();
		// Both readers use the same "type" key, so at most one of them matches the stored value;
		// the other returns its default, 0 or null.
		overlayType = getIntent().getIntExtra("type", 0);
		cityId = getIntent().getLongExtra("cityId", 0);
		type = getIntent().getStringExtra("type");
		// NewHotspotListActivity sends its hotspot type as a String, which getIntExtra reads as 0;
		// the businesses it hands over are marked as with type 3.
		if (!(getIntent().getExtras().get("type") instanceof Integer)) {
			overlayType = 3;
		}
		// mapView.onCreate receives the saved state before getMap is called, and initMarkerHotspot
		// depends on aMap being set.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
		}

		initMarkerHotspot();

		if (overlayType == 3) {
			findViewById(R.id.title_id).setVisibility(View.GONE);
		}
		navicatBt.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Runs after setContentView; the search layout is hidden, so submitBt and searchEt are bound
	 * but not used here.
	 */
	protected void initNavicatView() {
		mapView = (MapView) findViewById(R.id.mapview_id);
		navicatBt = (Button) findViewById(R.id.btn_right);
		searchLayout = findViewById(R.id.search_layout);
		navicatBt.setText("导航");
		searchEt = (EditText) findViewById(R.id.search_et);
		searchLayout.setVisibility(View.GONE);
		submitBt = (Button) findViewById(R.id.search_submit_bt);
	}

	@SuppressWarnings("unchecked")
	protected void initMarkerHotspot() {
		if (overlayType == 3) {
			hotspotList = (List<Businesses>) AppCache.get("hotspotmark");
			if (hotspotList != null) {
				ArrayList<MarkerOptions> markers = new ArrayList<MarkerOptions>();
				for (int i = 0; i < hotspotList.size(); i++) {
					Businesses business = hotspotList.get(i);
					// Only businesses with both latitude and longitude present get a marker, so
					// the list passed below may be empty.
					if (business.getLatitude() != null
							&& !"".equals(business.getLatitude())
							&& business.getLongitude() != null
							&& !"".equals(business.getLongitude())) {
						LatLng latLng = new LatLng(business.getLatitude(),
								business.getLongitude());
						MarkerOptions options = new MarkerOptions();
						// An anchor of (0.5, 0.5) centres the marker icon on its coordinate.
						options.anchor(0.5f, 0.5f);
						options.position(latLng);
						options.title(business.getName());
						options.snippet(business.getAddress());
						markers.add(options);
					}

				}
				// Adds all markers in one call, with the flag set so the map moves to show them.
				aMap.addMarkers(markers, true);
			}
		}
	}

}
