/* Stand-in for the Amap maps SDK 2.x (a renderer that can't be had here): a bus (公交) route shown as markers (see RouteOverlay). */
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

public class BusRouteOverlay extends RouteOverlay {
	public BusRouteOverlay(Context context, AMap aMap, BusPath path, LatLonPoint start, LatLonPoint target) {
		super(context, aMap, path, start, target, "公交");
	}
}
