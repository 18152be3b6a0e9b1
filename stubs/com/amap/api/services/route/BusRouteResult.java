/* Stand-in for the Amap search SDK 2.x (a route server that can't be had here): the answer to a bus route query. */
package com.amap.api.services.route;

import java.util.Collections;
import java.util.List;

public class BusRouteResult extends RouteResult {
	private final List<BusPath> paths;

	BusRouteResult(RouteSearch.FromAndTo fromAndTo, BusPath path) {
		super(fromAndTo);
		paths = Collections.singletonList(path);
	}

	public List<BusPath> getPaths() {
		return paths;
	}
}
