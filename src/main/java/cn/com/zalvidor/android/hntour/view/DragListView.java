/*
 * A ListView whose rows can be reordered by dragging a handle inside each row. A touch-down on a
 * visible handle takes a bitmap snapshot of the row and grabs the gesture. After that, moves float
 * the snapshot under the finger and scroll near the edges. Releasing removes the item from the
 * ArrayAdapter and inserts it at the row under the finger.
 */
package cn.com.zalvidor.android.hntour.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.zalvidor.android.hntour.R;

/**
 * 可拖动排序的列表：按住行上的拖动图标（right_img_drag）拖动，放下时在 ArrayAdapter 中移动这一项
 */
public class DragListView extends ListView {

	/** 0 可以拖动，1 不能拖动 */
	public int unchange = 1;
	/**
	 * A drag is in progress exactly when this is non-null.
	 */
	private Bitmap dragBitmap;
	private int dragPosition;
	private int dragY;
	/**
	 * Distance from the row's top to the finger, which keeps the snapshot at the same grip point.
	 */
	private int offsetY;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX(), y = (int) ev.getY();
		int position = pointToPosition(x, y);
		// Dragging is enabled only while unchange is 0.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && unchange == 0 && position != INVALID_POSITION) {
			View item = getChildAt(position - getFirstVisiblePosition());
			View handle = item.findViewById(R.id.right_img_drag);
			if (handle != null && handle.getVisibility() == VISIBLE) {
				// The handle's bounds start in the handle's own coordinates and are shifted into
				// the row's coordinates. They are then compared with the touch point relative to
				// the row.
				Rect rect = new Rect(0, 0, handle.getWidth(), handle.getHeight());
				((ViewGroup) item).offsetDescendantRectToMyCoords(handle, rect);
				if (rect.contains(x - item.getLeft(), y - item.getTop())) {
					dragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
					item.draw(new Canvas(dragBitmap));
					dragPosition = position;
					offsetY = y - item.getTop();
					dragY = y;
					invalidate();
					// Intercepting sends the rest of the gesture to onTouchEvent.
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragBitmap == null) {
			return super.onTouchEvent(ev);
		}
		dragY = (int) ev.getY();
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Scrolls 20 px per move while the finger is in the top or bottom eighth. In an 800 px
			// list that is above 100 or below 700.
			if (dragY < getHeight() / 8) {
				smoothScrollBy(-20, 0);
			} else if (dragY > getHeight() * 7 / 8) {
				smoothScrollBy(20, 0);
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// If the finger is below every row, the drop target is the last visible position.
			int to = getLastVisiblePosition();
			for (int i = 0; i < getChildCount(); i++) {
				// The target is the first visible row whose bottom is below the finger.
				if (dragY < getChildAt(i).getBottom()) {
					to = getFirstVisiblePosition() + i;
					break;
				}
			}
			stopDrag();
			@SuppressWarnings("unchecked")
			ArrayAdapter<Object> adapter = (ArrayAdapter<Object>) getAdapter();
			Object item = adapter.getItem(dragPosition);
			// to is computed before the removal, so it is applied to the shortened list. Dropping
			// item 1 onto the row at 4 puts it just after the item that was at 4.
			adapter.remove(item);
			adapter.insert(item, to);
		} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			stopDrag();
		}
		invalidate();
		return true;
	}

	/**
	 * 结束拖动（不移动）
	 */
	public void stopDrag() {
		if (dragBitmap != null) {
			// Recycling frees the bitmap's pixels right away.
			dragBitmap.recycle();
			dragBitmap = null;
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			// Drawn after the children, so the snapshot floats above the list.
			canvas.drawBitmap(dragBitmap, 0, dragY - offsetY, null);
		}
	}
}
