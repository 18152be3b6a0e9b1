/*
 * Stand-in for the Amap search SDK 2.x (a route server that can't be had here): a computed route,
 * the points from start to target and its length in metres along them.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class Path {
	private final List<LatLonPoint> polyline;
	private final float distance;

	/**
	 * The distance is the sum of straight-line legs between the points, where the real service
	 * reports the length along the roads.
	 */
	Path(List<LatLonPoint> polyline) {
		this.polyline = polyline;
		float d = 0;
		for (int i = 1; i < polyline.size(); i++) {
			d += metres(polyline.get(i - 1), polyline.get(i));
		}
		distance = d;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}

	public float getDistance() {
		return distance;
	}

	/** Great-circle distance (haversine, earth radius 6371 km). */
	public static float metres(LatLonPoint a, LatLonPoint b) {
		double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
		double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
				* Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
		return (float) (2 * 6371000 * Math.asin(Math.sqrt(h)));
	}
}
