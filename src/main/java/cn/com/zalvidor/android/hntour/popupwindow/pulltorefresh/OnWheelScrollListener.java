package cn.com.zalvidor.android.hntour.popupwindow.pulltorefresh;

/**
 * Brackets one scroll of a wheel with start and finish calls.
 */
public interface OnWheelScrollListener {
	
	/**
	 * Callback method to be invoked when scrolling started.
	 **/
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 **/
	void onScrollingFinished(WheelView wheel);
}
