/* Stand-in for the Amap maps SDK 2.x (a renderer that can't be had here): a driving (驾车) route shown as markers (see RouteOverlay). */
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

public class DrivingRouteOverlay extends RouteOverlay {
	public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint target) {
		super(context, aMap, path, start, target, "驾车");
	}
}
