/* Stand-in for the Amap maps SDK 2.x (a renderer that can't be had here): makes camera moves. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public class CameraUpdateFactory {

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(new CameraPosition(latLng, zoom));
	}

	/**
	 * Stand-in helper (for AMap.addMarkers and the route overlays' zoomToSpan): the centre of the
	 * points and the nearest zoom at which their span fits about 800 px.
	 */
	public static CameraUpdate newLatLngSpan(List<LatLng> points) {
		double n = -90, s = 90, e = -180, w = 180;
		for (LatLng p : points) {
			n = Math.max(n, p.latitude);
			s = Math.min(s, p.latitude);
			e = Math.max(e, p.longitude);
			w = Math.min(w, p.longitude);
		}
		double span = Math.max(n - s, e - w);
		float zoom = span <= 0 ? AMap.MAX_ZOOM : (float) Math.floor(Math.log(800 * 360 / (256 * span)) / Math.log(2));
		return newLatLngZoom(new LatLng((n + s) / 2, (e + w) / 2), zoom);
	}
}
