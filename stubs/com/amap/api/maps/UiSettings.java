/* Stand-in for the Amap maps SDK 2.x (a renderer that can't be had here): the map's control switches, kept to be read back. */
package com.amap.api.maps;

public class UiSettings {
	private boolean zoomControls = true, scaleControls, compass;

	/**
	 * These flags are only stored; no zoom buttons, scale bar or compass is drawn, unlike the real
	 * map.
	 */
	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControls = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControls;
	}

	public boolean isScaleControlsEnabled() {
		return scaleControls;
	}

	public boolean isCompassEnabled() {
		return compass;
	}
}
