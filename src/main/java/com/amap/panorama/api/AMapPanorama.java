package com.amap.panorama.api;

/**
 * 一个全景点：id、拍摄位置、所在道路上的位置和正北方向角。native 层也会生成它。
 */
public class AMapPanorama {
	private String id;
	private float lat;
	private float lon;
	private double road_lat;
	private double road_lon;
	private float rfHeading;
	/** 全景点位置：有拍摄位置时用它，否则用道路位置 */
	public LatLng latLng;

	public AMapPanorama(String id, LatLng latLng) {
		this.id = id;
		this.latLng = latLng;
		this.lat = (float) latLng.latitude;
		this.lon = (float) latLng.longitude;
	}

	public String getId() {
		return id;
	}

	public float getLat() {
		return lat;
	}

	public float getLon() {
		return lon;
	}

	public double getRoad_lat() {
		return road_lat;
	}

	public double getRoad_lon() {
		return road_lon;
	}

	public float getRFHeading() {
		return rfHeading;
	}
}
