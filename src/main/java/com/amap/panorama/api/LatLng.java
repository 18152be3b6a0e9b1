package com.amap.panorama.api;

/**
 * 经纬度（度）。
 */
public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "LatLng [latitude " + latitude + " longitude " + longitude + "]";
	}
}
