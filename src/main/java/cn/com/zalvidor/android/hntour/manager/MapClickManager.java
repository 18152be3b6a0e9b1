/*
 * Records the last tapped map point and, on each tap, hides the info window of the marker last
 * stored in the shared MarkerClickManager.
 */
package cn.com.zalvidor.android.hntour.manager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * 地图类监听类
 *
 */
public class MapClickManager implements AMap.OnMapClickListener{
	
	private MarkerClickManager markerClickManager;
	
	private LatLng latLng;
	
	public MapClickManager(AMap aMap,MarkerClickManager markerClickManager) {
		this.markerClickManager = markerClickManager;
		aMap.setOnMapClickListener(this);
	}
	
	/**
	 * 单击地图事件
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		//获取点的经纬度
		setLatLng(latLng);
		//隐藏infoWindow
		Marker marker = markerClickManager.getMarker();
		// The stored marker is null until a marker is clicked or chosen by RouteSearchManager.
		if(marker!=null){
			markerClickManager.getMarker().hideInfoWindow();
		}
	}
	
	private void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public LatLng getLatLng() {
		return latLng;
	}
}
