/* Stand-in for the Amap search SDK 2.x (a route server that can't be had here): the answer to a drive route query. */
package com.amap.api.services.route;

import java.util.Collections;
import java.util.List;

public class DriveRouteResult extends RouteResult {
	private final List<DrivePath> paths;

	DriveRouteResult(RouteSearch.FromAndTo fromAndTo, DrivePath path) {
		super(fromAndTo);
		paths = Collections.singletonList(path);
	}

	public List<DrivePath> getPaths() {
		return paths;
	}
}
