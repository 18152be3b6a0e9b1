/* Stand-in for the Amap search SDK 2.x (a route server that can't be had here): a computed walk route. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkPath extends Path {
	WalkPath(List<LatLonPoint> polyline) {
		super(polyline);
	}
}
