/*
 * Stand-in for the Amap maps SDK 2.x (a renderer that can't be had here): MapView is a plain
 * FrameLayout that draws no tiles; it holds the AMap and passes taps on to it.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private AMap map;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap(this);
		}
		return map;
	}

	// No renderer to start, pause, free or save.
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a lifted finger is passed on, as a tap; a drag or pinch never moves the camera
		// here, unlike the real MapView, which pans and zooms by gesture.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			getMap().tap(event.getX(), event.getY());
		}
		return true;
	}
}
