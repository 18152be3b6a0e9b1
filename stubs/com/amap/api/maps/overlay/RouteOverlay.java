/*
 * Stand-in for the Amap maps SDK 2.x route overlays (a renderer that can't be had here): a route
 * is shown as markers on the AMap, added in this order: one where each leg after the first begins,
 * then the start, then the target. Titles and snippets tell each leg's heading and length.
 */
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.Path;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {
	private final AMap aMap;
	private final Path path;
	private final LatLonPoint start, target;
	private final String mode;
	private List<Marker> markers = new ArrayList<Marker>();

	RouteOverlay(Context context, AMap aMap, Path path, LatLonPoint start, LatLonPoint target, String mode) {
		this.aMap = aMap;
		this.path = path;
		this.start = start;
		this.target = target;
		this.mode = mode;
	}

	public void removeFromMap() {
		for (Marker m : markers) {
			m.remove();
		}
		markers.clear();
	}

	public void addToMap() {
		List<LatLonPoint> line = path.getPolyline();
		ArrayList<MarkerOptions> options = new ArrayList<MarkerOptions>();
		for (int i = 1; i < line.size() - 1; i++) {
			options.add(option(line.get(i), mode + "第" + (i + 1) + "段", leg(line, i)));
		}
		options.add(option(start, "起点", leg(line, 0)));
		options.add(option(target, "终点", mode + "全程" + length(path.getDistance())));
		markers = aMap.addMarkers(options, false);
	}

	public void zoomToSpan() {
		List<LatLng> points = new ArrayList<LatLng>();
		for (Marker m : markers) {
			points.add(m.getPosition());
		}
		if (!points.isEmpty()) {
			aMap.animateCamera(CameraUpdateFactory.newLatLngSpan(points));
		}
	}

	private static MarkerOptions option(LatLonPoint p, String title, String snippet) {
		return new MarkerOptions().position(new LatLng(p.getLatitude(), p.getLongitude())).title(title).snippet(snippet);
	}

	/** "向东北 1.2公里": the heading and length of the leg from point i to point i + 1. */
	private static String leg(List<LatLonPoint> line, int i) {
		LatLonPoint a = line.get(i), b = line.get(i + 1);
		double dy = b.getLatitude() - a.getLatitude(), dx = b.getLongitude() - a.getLongitude();
		String ns = Math.abs(dy) > Math.abs(dx) / 2 ? (dy > 0 ? "北" : "南") : "";
		String ew = Math.abs(dx) > Math.abs(dy) / 2 ? (dx > 0 ? "东" : "西") : "";
		return "向" + ew + ns + " " + length(Path.metres(a, b));
	}

	private static String length(float metres) {
		return metres < 1000 ? Math.round(metres) + "米" : String.format("%.1f公里", metres / 1000);
	}
}
