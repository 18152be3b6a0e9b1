/*
 * Supplies custom info-window views for every marker on the map. Each request inflates a fresh
 * window_navigation_marker layout and fills its two text views from the marker's title and
 * snippet.
 */
package cn.com.zalvidor.android.hntour.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

public class NavigationShowMarkerManager implements AMap.InfoWindowAdapter{

	private ParentActivity activity;
	
	public NavigationShowMarkerManager(ParentActivity activity,AMap aMap) {
		this.activity = activity;
		aMap.setInfoWindowAdapter(this);
	}
	
	@Override
	public View getInfoWindow(Marker marker) {
		// Both callbacks build the same view, so the window looks the same whichever one the map
		// uses.
		View infoWindow = LayoutInflater.from(activity).inflate(R.layout.window_navigation_marker, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	@Override
	public View getInfoContents(Marker marker) {
		View infoContent = LayoutInflater.from(activity).inflate(R.layout.window_navigation_marker, null);
		render(marker, infoContent);
		return infoContent;
	}
	/**
     * 自定义infowindow窗口
     */
	public void render(Marker marker, View view) {
		// For route markers, the titles set in RouteSearchManager.onCameraChangeFinish appear
		// here; other markers show whatever title and snippet they carry.
		String title = marker.getTitle();
		String snippet = marker.getSnippet();
		TextView tv_marker_title = (TextView)view.findViewById(R.id.tv_marker_title);
		TextView tv_marker_snippet = (TextView)view.findViewById(R.id.tv_marker_snippet);
		tv_marker_title.setText(title);
		tv_marker_snippet.setText(snippet);
	}
}
