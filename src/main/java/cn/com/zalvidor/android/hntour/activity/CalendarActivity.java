/*
 * Shows a month grid of days and returns the tapped day to the caller. onCreate pins month to day
 * 1 and wires the arrow buttons and the grid. Every month change goes through showMonth, which
 * relabels the header and makes DayAdapter redraw. Both the adapter and onItemClick map a grid
 * position to a date through day(). key() turns a date into an integer so that only days of the
 * shown month from today onward are enabled and can be returned.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日历：按月显示，点选今天或以后的一天，返回 RESULT_OK，extra startDate 为 yyyy-MM-dd
 */
public class CalendarActivity extends ParentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Header labels in Sunday-first order, matching day(), which starts every grid week on a
	 * Sunday.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/** 当前显示月份的 1 日 */
	private Calendar month = Calendar.getInstance();
	/**
	 * Captured once when the activity is created, time of day included; comparisons go through
	 * key(), so that time is ignored.
	 */
	private Calendar today = Calendar.getInstance();
	private TextView topDate;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_main);
		// month must stay on the 1st, because day() counts offsets from it; adding whole months to
		// the 1st never clamps the day.
		month.set(Calendar.DAY_OF_MONTH, 1);
		topDate = (TextView) findViewById(R.id.Top_Date);
		findViewById(R.id.btn_pre_month).setOnClickListener(this);
		findViewById(R.id.btn_next_month).setOnClickListener(this);
		GridView gridView = (GridView) findViewById(R.id.gridView1);
		adapter = new DayAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		showMonth();
	}

	private void showMonth() {
		topDate.setText(new SimpleDateFormat("yyyy年M月").format(month.getTime()));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Every click that is not the previous button moves one month forward.
		month.add(Calendar.MONTH, v.getId() == R.id.btn_pre_month ? -1 : 1);
		showMonth();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header cells, days outside the shown month and days before today are not enabled, so
		// tapping them returns nothing.
		if (adapter.isEnabled(position)) {
			setResult(RESULT_OK, new Intent().putExtra("startDate",
					new SimpleDateFormat("yyyy-MM-dd").format(day(position).getTime())));
			finish();
		}
	}

	/** 第一行是星期，之后 6 周 42 天，从本月 1 日所在周的周日起 */
	private Calendar day(int position) {
		// Works on a clone so the shared month field is never moved.
		Calendar c = (Calendar) month.clone();
		// The offset puts the Sunday before the 1st at position 7. If the 1st is a Wednesday
		// (DAY_OF_WEEK 4), position 7 gives 7-7-3 = -3, the Sunday three days earlier, and
		// position 10 gives 0, the 1st itself.
		c.add(Calendar.DAY_OF_MONTH, position - 7 - (month.get(Calendar.DAY_OF_WEEK) - 1));
		return c;
	}

	private static int key(Calendar c) {
		// MONTH is zero-based and both month and day stay below 100, so the result orders like the
		// date. Month index 2 with day 5 adds 205 to year*10000.
		return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}

	private class DayAdapter extends BaseAdapter {

		public int getCount() {
			// Seven weekday headers plus six weeks. The widest case, a 31-day month whose 1st is a
			// Saturday, needs 6 + 31 = 37 day cells, which fits in 42.
			return 7 + 42;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/** 只有本月中今天及以后的日子可选 */
		@Override
		public boolean isEnabled(int position) {
			// position >= 7 excludes the header row before day() is consulted.
			return position >= 7 && day(position).get(Calendar.MONTH) == month.get(Calendar.MONTH)
					&& key(day(position)) >= key(today);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Header and day cells share the same recycled TextView type, so each branch below
			// resets text, background and colour.
			TextView tv = convertView == null ? new TextView(CalendarActivity.this) : (TextView) convertView;
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 12, 0, 12);
			if (position < 7) {
				tv.setText(WEEK[position]);
				tv.setBackgroundResource(R.color.Calendar_WeekBgColor);
				tv.setTextColor(getResources().getColor(R.color.Calendar_WeekFontColor));
				return tv;
			}
			Calendar c = day(position);
			int weekDay = c.get(Calendar.DAY_OF_WEEK);
			tv.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
			// Today's colour wins over the weekend colour; Saturdays and Sundays get the holiday
			// background whether or not they are selectable.
			tv.setBackgroundResource(key(c) == key(today) ? R.color.isToday_BgColor
					: weekDay == Calendar.SUNDAY || weekDay == Calendar.SATURDAY ? R.color.isHoliday_BgColor
							: R.color.Calendar_DayBgColor);
			// The text colour follows isEnabled, so past days of the shown month look the same as
			// days of the neighbouring months.
			tv.setTextColor(getResources().getColor(isEnabled(position) ? R.color.isPresentMonth_FontColor
					: R.color.unPresentMonth_FontColor));
			return tv;
		}
	}
}
