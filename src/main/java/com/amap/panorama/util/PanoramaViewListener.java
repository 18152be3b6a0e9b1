/*
 * The callback contract between the panorama engine and its host view. It has twelve abstract
 * event methods, plus default methods that route the engine's other event names onto them, so an
 * implementer writes only the abstract ones.
 */
package com.amap.panorama.util;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.amap.panorama.api.AMapPanoramaCamera;
import com.amap.panorama.api.AMapPanoramaMarker;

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

	// The events PanoramaView reports, each passed on to the one above that it stands for.
	public default void onLocateStart(PanoramaView panoramaView) { onMoveStarted(panoramaView); }
	public default void onLocateFinish(PanoramaView panoramaView) { onMoveFinished(panoramaView); }
	public default void onPanoramaChangeStart(PanoramaView panoramaView) { onLoadingStarted(panoramaView); }
	public default void onPanoramaChangeFinish(PanoramaView panoramaView) { onLoadingFinished(panoramaView); }
	/**
	 * This event carries no view, so onLoadingFinished receives null and implementations have to
	 * accept a null argument there.
	 */
	public default void onLoadFinished() { onLoadingFinished(null); }
	public default void onCameraChange(AMapPanoramaCamera camera, boolean fromUser) { onCameraChanged(camera, fromUser); }
	public default void onClick(PanoramaView panoramaView, Point point) { onViewClick(panoramaView, point); }
	public default void onLongClick(PanoramaView panoramaView, Point point) { onViewLongClick(panoramaView, point); }
	public default void onScreenshot(Bitmap bitmap) { onScreenShot(bitmap); }
	/**
	 * A surface failure is reported the same way as a load failure.
	 */
	public default void onSurfaceFail() { onLoadFailed(); }
	/**
	 * Does nothing unless an implementer overrides it.
	 */
	public default void onRenderReady() { }
}
