/*
 * Stand-in for the Amap maps SDK 2.x (a renderer that can't be had here): a marker the AMap keeps;
 * its info window is the view the map's InfoWindowAdapter makes, shown inside the MapView.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

public class Marker {
	private final AMap map;
	private final List<Marker> owner;
	private final LatLng position;
	private String title;
	private final String snippet;

	/** Made by AMap.addMarkers, which passes the list it keeps its markers in. */
	public Marker(AMap map, List<Marker> owner, MarkerOptions options) {
		this.map = map;
		this.owner = owner;
		position = options.position;
		title = options.title;
		snippet = options.snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void showInfoWindow() {
		map.infoWindow(this, true);
	}

	public void hideInfoWindow() {
		map.infoWindow(this, false);
	}

	public boolean isInfoWindowShown() {
		return map.getInfoWindowMarker() == this;
	}

	public void remove() {
		hideInfoWindow();
		owner.remove(this);
	}
}
