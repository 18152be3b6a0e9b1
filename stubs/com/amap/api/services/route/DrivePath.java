/* Stand-in for the Amap search SDK 2.x (a route server that can't be had here): a computed drive route. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DrivePath extends Path {
	DrivePath(List<LatLonPoint> polyline) {
		super(polyline);
	}
}
