/* Stand-in for the Amap search SDK 2.x (a route server that can't be had here): the answer to a walk route query. */
package com.amap.api.services.route;

import java.util.Collections;
import java.util.List;

public class WalkRouteResult extends RouteResult {
	private final List<WalkPath> paths;

	WalkRouteResult(RouteSearch.FromAndTo fromAndTo, WalkPath path) {
		super(fromAndTo);
		paths = Collections.singletonList(path);
	}

	public List<WalkPath> getPaths() {
		return paths;
	}
}
