/*
 * Keeps the most recently clicked marker, which MapClickManager reads and RouteSearchManager
 * overwrites.
 */
package cn.com.zalvidor.android.hntour.manager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * marker点击事件 manager
 */
public class MarkerClickManager implements AMap.OnMarkerClickListener{

	private Marker marker;
	
	public MarkerClickManager(AMap aMap) {
		aMap.setOnMarkerClickListener(this);;
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		setMarker(marker);
		// Returning false leaves the click unconsumed, so the map's default marker handling still
		// runs.
		return false;
	}
	public Marker getMarker(){
		return marker;
	}
	
	public void setMarker(Marker marker){
		this.marker = marker;
	}
}
