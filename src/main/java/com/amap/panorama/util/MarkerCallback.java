package com.amap.panorama.util;

/**
 * AMapPanoramaMarker 把显示和移除交给引擎的回调。
 */
public interface MarkerCallback {

	public void setMarkerVisible(String id, boolean visible);

	public void removeMarker(String id);
}
