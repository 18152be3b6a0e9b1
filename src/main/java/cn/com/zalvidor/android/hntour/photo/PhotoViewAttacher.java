/*
 * Drives an ImageView through a matrix built from two parts: a base fit that centres the image,
 * and the user's pinch, drag and double-tap changes applied on top of it. After every change
 * display merges the two, pulls the image back inside the view's bounds and applies the result.
 * While the image is being dragged, the parent is stopped from stealing touches until the image's
 * edge is reached.
 */
package cn.com.zalvidor.android.hntour.photo;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放（1 到 3 倍）和拖动。图片在边上时横向滑动交给父控件（翻页）
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener,
		ScaleGestureDetector.OnScaleGestureListener {

	public interface OnPhotoTouchListener {
		void onTouch(View view, MotionEvent event);
	}

	/**
	 * Upper zoom limit relative to the base fit; the lower limit is 1, the fit itself.
	 */
	private static final float MAX_SCALE = 3f;
	private final ImageView imageView;
	/** 居中适应的矩阵 */
	private final Matrix baseMatrix = new Matrix();
	/** 用户的缩放和拖动 */
	private final Matrix suppMatrix = new Matrix();
	/**
	 * Always rebuilt as baseMatrix followed by suppMatrix; it is never edited directly.
	 */
	private final Matrix drawMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private OnPhotoTouchListener photoTouchListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		// The MATRIX scale type is what makes the view draw with setImageMatrix.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
		gestureDetector = new GestureDetector(imageView.getContext(), this);
	}

	void setOnPhotoTouchListener(OnPhotoTouchListener listener) {
		photoTouchListener = listener;
	}

	/**
	 * 图片或大小改变后恢复居中适应
	 */
	void update() {
		Drawable d = imageView.getDrawable();
		// Before layout the width is 0; onSizeChanged calls update again once the size is known.
		if (d == null || imageView.getWidth() == 0) {
			return;
		}
		baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), new RectF(0,
				0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
		suppMatrix.reset();
		display();
	}

	/**
	 * suppMatrix only ever gets uniform scales and translations, so its x scale is the current
	 * zoom.
	 */
	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		return rect;
	}

	/** 不让图片离开边界，比控件小的方向居中 */
	private void display() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		// The rect is measured with the current suppMatrix, corrected into bounds, and the matrix
		// is rebuilt with the correction.
		RectF r = getDisplayRect();
		suppMatrix.postTranslate(offset(r.left, r.right, imageView.getWidth()), offset(r.top, r.bottom,
				imageView.getHeight()));
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	/**
	 * Worked cases with size 600. An image spanning 100 to 300 fits, so it moves by
	 * (600-300-100)/2 = 100 and becomes centred. An image spanning 50 to 900 moves by -50 to close
	 * the gap on the left. An image spanning -400 to 500 moves by 100 to close the gap on the
	 * right.
	 */
	private static float offset(float start, float end, int size) {
		if (end - start <= size) {
			return (size - end - start) / 2;
		}
		return start > 0 ? -start : end < size ? size - end : 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (photoTouchListener != null) {
			photoTouchListener.onTouch(v, event);
		}
		if (imageView.getDrawable() == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Claims the gesture from the parent at touch-down; onScroll releases it when the
			// image is already at an edge.
			v.getParent().requestDisallowInterceptTouchEvent(true);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		RectF r = getDisplayRect();
		// A mostly horizontal scroll is handed back to the parent when the edge on the side being
		// revealed is already in view. A negative dx with left >= 0 is one such case.
		if (!scaleDetector.isInProgress() && Math.abs(dx) > Math.abs(dy)
				&& (dx < 0 ? r.left >= 0 : r.right <= imageView.getWidth())) {
			imageView.getParent().requestDisallowInterceptTouchEvent(false);
		}
		suppMatrix.postTranslate(-dx, -dy);
		display();
		return true;
	}

	@Override
	public boolean onDoubleTap(final MotionEvent e) {
		// Zoomed in means return to the fit; otherwise zoom to MAX_SCALE.
		final float from = getScale(), to = from > 1f ? 1f : MAX_SCALE;
		final long start = System.currentTimeMillis();
		Compat.postOnAnimation(imageView, new Runnable() {
			public void run() {
				float t = Math.min(1f, (System.currentTimeMillis() - start) / 200f);
				// Divides the target by the current zoom so each frame sets an absolute zoom. Over
				// 200 ms the zoom eases linearly and lands exactly on the target when t reaches 1.
				float delta = (from + (to - from) * t) / getScale();
				suppMatrix.postScale(delta, delta, e.getX(), e.getY());
				display();
				if (t < 1f) {
					Compat.postOnAnimation(imageView, this);
				}
			}
		});
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = getScale();
		// Clamps the factor so the zoom stays between 1 and 3. At zoom 2.5, a factor of 1.5
		// becomes min(1.5, 1.2) = 1.2, giving 3.0.
		float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
		suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		display();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Must return true or the detector sends no onScale calls.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
