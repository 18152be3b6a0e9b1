package com.amap.panorama.util;

import com.amap.panorama.api.AMapPanorama;

/**
 * PanoramaApi 把 native 层的事件交给它。每个方法默认什么也不做，子类只覆盖关心的事件。
 */
public abstract class PanoramaCallback {

	public void onPanoramaChanged(AMapPanorama panorama) {
	}

	public void onPanoramaChanging() {
	}

	public void onLoadFinished() {
	}

	public void onPanoramaLoaded(AMapPanorama panorama) {
	}

	public void onCameraChanged(float pitch, float heading, float zoom) {
	}

	public void onStatusChanged(int type) {
	}

	public void onPanoramaInfo(AMapPanorama panorama) {
	}

	public void onMarkerClick(String markerId) {
	}

	public void onNonFuncAreaClick(int property) {
	}

	public void onLoadingStart() {
	}

	public void onEmptyPanorama(AMapPanorama panorama) {
	}

	public void onLoadingEnd(AMapPanorama panorama) {
	}

	public void onLoadError() {
	}
}
