/*
 * Stand-in for the Amap search SDK 2.x (a route server that can't be had here): each query is
 * answered on the main thread through the listener, rCode 0, with one path computed from the
 * query: from start to target in four equal legs, and its length. A query without both points
 * gets rCode 1 and no result.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	public static class FromAndTo {
		private final LatLonPoint from, to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	public static class DriveRouteQuery {
		final FromAndTo fromAndTo;

		/** Mode, pass-by points, avoided areas and road change nothing in the stand-in's path. */
		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}
	}

	public static class BusRouteQuery {
		final FromAndTo fromAndTo;

		/** Mode, city and night flag change nothing in the stand-in's path. */
		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
		}
	}

	public static class WalkRouteQuery {
		final FromAndTo fromAndTo;

		/**
		 * The mode is ignored here, unlike the real WalkRouteQuery, so a walk gets the same
		 * straight line as a drive or bus query.
		 */
		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	/**
	 * The context is ignored; the real RouteSearch uses it to reach the route service.
	 */
	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
		final List<LatLonPoint> line = line(query.fromAndTo);
		handler.post(new Runnable() {
			public void run() {
				listener.onDriveRouteSearched(line == null ? null
						: new DriveRouteResult(query.fromAndTo, new DrivePath(line)), line == null ? 1 : 0);
			}
		});
	}

	public void calculateBusRouteAsyn(final BusRouteQuery query) {
		final List<LatLonPoint> line = line(query.fromAndTo);
		handler.post(new Runnable() {
			public void run() {
				listener.onBusRouteSearched(line == null ? null
						: new BusRouteResult(query.fromAndTo, new BusPath(line)), line == null ? 1 : 0);
			}
		});
	}

	public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
		final List<LatLonPoint> line = line(query.fromAndTo);
		handler.post(new Runnable() {
			public void run() {
				listener.onWalkRouteSearched(line == null ? null
						: new WalkRouteResult(query.fromAndTo, new WalkPath(line)), line == null ? 1 : 0);
			}
		});
	}

	private static List<LatLonPoint> line(FromAndTo ft) {
		if (ft == null || ft.getFrom() == null || ft.getTo() == null) {
			return null;
		}
		List<LatLonPoint> line = new ArrayList<LatLonPoint>();
		LatLonPoint a = ft.getFrom(), b = ft.getTo();
		// Unlike the real service, the line ignores roads: from (0, 0) to (4, 8) it is (0, 0), (1,
		// 2), (2, 4), (3, 6), (4, 8).
		for (int i = 0; i <= 4; i++) {
			line.add(new LatLonPoint(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * i / 4,
					a.getLongitude() + (b.getLongitude() - a.getLongitude()) * i / 4));
		}
		return line;
	}
}
