/*
 * An ImageView whose zoom and pan come from a PhotoViewAttacher; any new image or new size resets
 * it to a centred fit.
 */
package cn.com.zalvidor.android.hntour.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动、双击放大的图片
 */
public class PhotoView extends ImageView {

	private final PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		super(context);
		attacher = new PhotoViewAttacher(this);
	}

	public void setOnPhotoTouchListener(PhotoViewAttacher.OnPhotoTouchListener listener) {
		attacher.setOnPhotoTouchListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The check matters because a call made from inside the superclass constructor would run
		// before attacher is assigned.
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		attacher.update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The base fit depends on the view's width and height, so a resize recomputes it and drops
		// the user's zoom.
		attacher.update();
	}
}
