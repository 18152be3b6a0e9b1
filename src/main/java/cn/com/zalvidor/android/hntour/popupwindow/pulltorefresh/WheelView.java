/*
 * A vertical picker that draws the adapter's items around a centred selection. A drag builds up a
 * pixel offset and moves the selection by one item each time the offset passes half an item
 * height. Change listeners hear every step, and releasing the finger snaps the offset back to 0.
 */
package cn.com.zalvidor.android.hntour.popupwindow.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：上下拖动选择一项，选中项在中间
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private WheelAdapter adapter;
	private int currentItem;
	/** 拖动中未满一项的偏移 */
	private float scrollY;
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(18 * getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Keeps the selection inside a shorter list without notifying listeners.
		currentItem = Math.min(currentItem, adapter.getItemsCount() - 1);
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Clamps to the list range and needs an adapter to be set first; listeners fire only when
		// the index really changes.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemHeight() {
		// Each row is twice the text size, and the text size is 18 dp.
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), itemHeight() * VISIBLE_ITEMS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight(), center = getHeight() / 2;
		paint.setColor(Color.GRAY);
		canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, paint);
		canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, paint);
		// Draws from -3 to +3, one row beyond each visible edge, so rows sliding in during a drag
		// are already painted.
		for (int i = -VISIBLE_ITEMS / 2 - 1; adapter != null && i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < adapter.getItemsCount()) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				// Subtracting half of ascent plus descent centres the text vertically on its row.
				float y = center + i * h + scrollY - (paint.descent() + paint.ascent()) / 2;
				canvas.drawText(adapter.getItem(index), getWidth() / 2, y, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int h = itemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollY += event.getY() - lastY;
			lastY = event.getY();
			// With h = 50, dragging down by 30 gives 30 > 25. The selection moves to the previous
			// item and the offset becomes -20. At either end the loop stops, so the offset can
			// keep growing.
			while (scrollY > h / 2 && currentItem > 0) {
				scrollY -= h;
				setCurrentItem(currentItem - 1);
			}
			while (scrollY < -h / 2 && currentItem < adapter.getItemsCount() - 1) {
				scrollY += h;
				setCurrentItem(currentItem + 1);
			}
			break;
		default:
			// Up and cancel reset the partial offset, so the selection snaps to its row.
			scrollY = 0;
		}
		invalidate();
		return true;
	}
}
