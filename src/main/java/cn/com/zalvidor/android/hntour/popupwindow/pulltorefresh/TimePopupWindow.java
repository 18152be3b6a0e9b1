/*
 * A popup with three wheels, for year, month and day, that starts on today's date. It reports the
 * chosen date as local midnight when the user confirms. When the year or month changes, the day
 * wheel gets a new adapter that matches the days in that month.
 */
package cn.com.zalvidor.android.hntour.popupwindow.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.com.zalvidor.android.hntour.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 滚轮选择日期的弹出窗口，确定后回调所选日期
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

	public enum Type {
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	/**
	 * Year wheel index 0 is this year, so index = year - START_YEAR.
	 */
	private static final int START_YEAR = 1900;
	private WheelView year, month, day;
	private OnTimeSelectListener timeSelectListener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.pw_time, null);
		view.findViewById(R.id.btnSubmit).setOnClickListener(this);
		view.findViewById(R.id.btnCancel).setOnClickListener(this);
		year = (WheelView) view.findViewById(R.id.year);
		month = (WheelView) view.findViewById(R.id.month);
		day = (WheelView) view.findViewById(R.id.day);
		Calendar today = Calendar.getInstance();
		year.setAdapter(new NumberAdapter(START_YEAR, today.get(Calendar.YEAR), "年"));
		month.setAdapter(new NumberAdapter(1, 12, "月"));
		year.setCurrentItem(today.get(Calendar.YEAR) - START_YEAR);
		// Calendar.MONTH counts from 0, which matches the month wheel's index 0 to 11.
		month.setCurrentItem(today.get(Calendar.MONTH));
		// Must run before setting the day, because setCurrentItem reads the day wheel's adapter.
		updateDays();
		// Day wheel index is the day of the month minus 1.
		day.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
		// 年、月变化时天数随之变化
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// If the month gets shorter, setAdapter clamps the day. For example, day 31 moving
				// to a 30-day month becomes day 30, and no change event is sent for that.
				updateDays();
			}
		};
		year.addChangingListener(listener);
		month.addChangingListener(listener);
		setContentView(view);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	private Calendar selected(int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// Clearing removes the time fields left over from getInstance, so the result is midnight.
		calendar.clear();
		calendar.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), dayOfMonth);
		return calendar;
	}

	private void updateDays() {
		// The last day of the chosen month and year. February 2024 gives 29.
		day.setAdapter(new NumberAdapter(1, selected(1).getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	@Override
	public void onClick(View v) {
		// Only the submit button reports a date; both buttons dismiss the popup.
		if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
			timeSelectListener.onTimeSelect(selected(day.getCurrentItem() + 1).getTime());
		}
		dismiss();
	}

	/** min 到 max 的数字加单位 */
	private static class NumberAdapter implements WheelAdapter {
		private final int min, max;
		private final String label;

		NumberAdapter(int min, int max, String label) {
			this.min = min;
			this.max = max;
			this.label = label;
		}

		public int getItemsCount() {
			// Both ends are included: 1 to 12 gives 12 items.
			return max - min + 1;
		}

		public String getItem(int index) {
			return (min + index) + label;
		}

		public int getMaximumLength() {
			// Digit count of max plus the label's length. A max of 2024 with a one-character label
			// gives 5.
			return String.valueOf(max).length() + label.length();
		}
	}
}
