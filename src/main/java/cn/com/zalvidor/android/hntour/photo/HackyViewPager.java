/*
 * Wraps ViewPager so that an IllegalArgumentException thrown while it checks a touch event is
 * swallowed instead of crashing.
 */
package cn.com.zalvidor.android.hntour.photo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * 图片缩放时多点触摸会让 ViewPager 抛出 IllegalArgumentException，这里忽略它
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Not intercepting leaves the gesture with the child view.
			return false;
		}
	}
}
