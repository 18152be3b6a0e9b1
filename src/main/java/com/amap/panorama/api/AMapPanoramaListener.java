package com.amap.panorama.api;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * AMapPanoramaView 的事件。
 */
public interface AMapPanoramaListener {

	/** 相机变化；fromUser 见 AMapPanoramaView.moveCamera */
	public void onCamercaChanged(AMapPanoramaCamera camera, boolean fromUser);

	public void onMovedToPanoramaByLatlng(AMapPanoramaView view);

	public void onPanoramaLoadFailed();

	public void onPanoramaMarkerClick(AMapPanoramaView view, AMapPanoramaMarker marker);

	public void onPanoramaScreenShot(Bitmap bitmap);

	public void onPanoramaViewClick(AMapPanoramaView view, Point point);

	public void onPanoramaViewLongClick(AMapPanoramaView view, Point point);

	public void onWillMoveToPanoramaByLatlng(AMapPanoramaView view);
}
