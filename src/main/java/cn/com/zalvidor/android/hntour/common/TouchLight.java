/*
 * Brightens a view's background while it is pressed: a color-matrix filter is applied on
 * ACTION_DOWN and cleared on UP or CANCEL.
 */
package cn.com.zalvidor.android.hntour.common;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时背景变亮，松开恢复
 */
public class TouchLight implements View.OnTouchListener {

	/** RGB 各加 50 */
	private static final float[] BT_SELECTED = { 1, 0, 0, 0, 50, 0, 1, 0, 0, 50, 0, 0, 1, 0, 50, 0, 0, 0, 1, 0 };

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Drawable background = v.getBackground();
		// Views without a background are skipped entirely.
		if (background != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				background.setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				background.clearColorFilter();
			}
			v.invalidate();
		}
		// Returning false leaves the event unconsumed, so click listeners and the view's own touch
		// handling still run.
		return false;
	}
}
