/* Stand-in for the Amap search SDK 2.x (a route server that can't be had here): what every route answer has. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class RouteResult {
	private final RouteSearch.FromAndTo fromAndTo;

	RouteResult(RouteSearch.FromAndTo fromAndTo) {
		this.fromAndTo = fromAndTo;
	}

	public LatLonPoint getStartPos() {
		return fromAndTo.getFrom();
	}

	public LatLonPoint getTargetPos() {
		return fromAndTo.getTo();
	}
}
