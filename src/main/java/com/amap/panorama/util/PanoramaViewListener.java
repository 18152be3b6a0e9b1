package com.amap.panorama.util;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.amap.panorama.api.AMapPanoramaCamera;
import com.amap.panorama.api.AMapPanoramaMarker;

/**
 * Events PanoramaView reports to its host. AMapPanoramaView maps both onLoadError and onLoadFailed
 * to onPanoramaLoadFailed, and returns false from both loading callbacks.
 */
public interface PanoramaViewListener {
	
	public void onLoadFailed();
	public void onScreenShot(Bitmap mpanoramaBmp);
	public void onCameraChanged(AMapPanoramaCamera camera, boolean fromUser);
	public void onMoveStarted(PanoramaView panoramaView);
	public void onMarkerClick(PanoramaView panoramaView, AMapPanoramaMarker marker);
	public void onViewClick(PanoramaView panoramaView, Point point);
	public void onKeyInvalid();
	public void onMoveFinished(PanoramaView panoramaView);
	public void onViewLongClick(PanoramaView panoramaView, Point point);
	public void onLoadError();
	public boolean onLoadingStarted(PanoramaView panoramaView);
	public boolean onLoadingFinished(PanoramaView panoramaView);
}
