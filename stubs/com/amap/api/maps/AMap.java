/*
 * Stand-in for the Amap maps SDK 2.x (a renderer that can't be had here): AMap keeps its markers,
 * camera, map type and listeners so the code's calls take effect and can be read back. Screen
 * points are projected linearly from the camera (256 px per 360 degrees at zoom 0).
 */
package com.amap.api.maps;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_NIGHT = 3;
	static final float MIN_ZOOM = 3, MAX_ZOOM = 19;

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	private final MapView mapView;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private int mapType = MAP_TYPE_NORMAL;
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private OnCameraChangeListener cameraChangeListener;
	private Marker infoWindowMarker;
	private View infoWindow;

	AMap(MapView mapView) {
		this.mapView = mapView;
	}

	public int getMapType() {
		return mapType;
	}

	/**
	 * Only stored here, and nothing is drawn, so a satellite or night type changes no view, unlike
	 * the real map, which swaps its tiles.
	 */
	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/** Moves the camera at once and tells the camera listener, as a finished animation would. */
	public void animateCamera(CameraUpdate update) {
		// The move happens at once, so onCameraChange is called a single time with the final
		// position, unlike the real map, which calls it repeatedly while the camera animates.
		CameraPosition p = update.position;
		camera = new CameraPosition(p.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, p.zoom)));
		if (infoWindowMarker != null) {
			infoWindow(infoWindowMarker, true);
		}
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
			cameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	/** Every marker, in the order added: the stand-in has no tiles to clip them to. */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
		ArrayList<Marker> added = new ArrayList<Marker>();
		List<LatLng> points = new ArrayList<LatLng>();
		for (MarkerOptions o : options) {
			Marker m = new Marker(this, markers, o);
			markers.add(m);
			added.add(m);
			points.add(o.getPosition());
		}
		if (moveToCenter && !points.isEmpty()) {
			animateCamera(CameraUpdateFactory.newLatLngSpan(points));
		}
		return added;
	}

	public void clear() {
		if (infoWindowMarker != null) {
			infoWindow(infoWindowMarker, false);
		}
		markers.clear();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	/** Stand-in plumbing for Marker: the marker whose info window is shown, or null. */
	public Marker getInfoWindowMarker() {
		return infoWindowMarker;
	}

	/**
	 * Stand-in plumbing for Marker.show/hideInfoWindow: one info window at a time, the adapter's
	 * view (else the title) put into the MapView above the marker's point.
	 */
	public void infoWindow(Marker marker, boolean show) {
		if (infoWindow != null && (show || marker == infoWindowMarker)) {
			mapView.removeView(infoWindow);
			infoWindow = null;
			infoWindowMarker = null;
		}
		if (!show) {
			return;
		}
		View view = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
		if (view == null && infoWindowAdapter != null) {
			view = infoWindowAdapter.getInfoContents(marker);
		}
		if (view == null) {
			view = new TextView(mapView.getContext());
			((TextView) view).setText(marker.getTitle());
		}
		PointF p = toScreen(marker.getPosition());
		view.setTranslationX(p.x);
		view.setTranslationY(p.y);
		mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		infoWindow = view;
		infoWindowMarker = marker;
	}

	/** A tap on the MapView: the topmost marker within 30 px gets it, else the map. */
	void tap(float x, float y) {
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker m = markers.get(i);
			PointF p = toScreen(m.getPosition());
			if (Math.abs(p.x - x) < 30 && Math.abs(p.y - y) < 30) {
				if (markerClickListener == null || !markerClickListener.onMarkerClick(m)) {
					m.showInfoWindow();
				}
				return;
			}
		}
		if (mapClickListener != null) {
			double k = pixelsPerDegree();
			mapClickListener.onMapClick(new LatLng(camera.target.latitude - (y - mapView.getHeight() / 2f) / k,
					camera.target.longitude + (x - mapView.getWidth() / 2f) / k));
		}
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, camera.zoom) / 360;
	}

	private PointF toScreen(LatLng p) {
		double k = pixelsPerDegree();
		return new PointF((float) (mapView.getWidth() / 2f + (p.longitude - camera.target.longitude) * k),
				(float) (mapView.getHeight() / 2f - (p.latitude - camera.target.latitude) * k));
	}
}
