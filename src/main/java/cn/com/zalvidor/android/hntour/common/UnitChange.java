/*
 * Converts dp to pixels by screen density with +0.5 rounding, so 11 dp at density 1.5 gives 17.
 */
package cn.com.zalvidor.android.hntour.common;

import android.content.Context;

/**
 * 单位换算
 */
public class UnitChange {

	public static int dipToPx(int dip, Context context) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
