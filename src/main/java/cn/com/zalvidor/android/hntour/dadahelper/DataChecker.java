/*
 * Static input checks: a mobile-number regex, a no-digit name test, and a date test where getDate
 * splits "yyyy-MM-dd" text into a year, month and day array and isDate compares two such arrays
 * against today's date.
 */
package cn.com.zalvidor.android.hntour.dadahelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataChecker {
	/**
	 * 判断电话号码已合法化
	 *
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// Matches eleven digits after an optional leading 0. The first three digits must come from
		// the listed sets: 15 skips 154, 14 allows only 145 and 147, and 17 allows only 170.
		Pattern p = Pattern
				.compile("^0?(13[0-9]|15[0-35-9]|18[0-9]|14[57]|17[0])[0-9]{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 判断姓名的合法性
	 *
	 * @param name
	 * @return
	 */
	public static boolean isName(String name) {
		// The whole string must match, so any text without an ASCII digit passes, including the
		// empty string.
		Pattern p = Pattern.compile("[^0-9]*");
		Matcher m = p.matcher(name);
		return m.matches();
	}

	/**
	 * 判断输入的日期是否不早于今天
	 *
	 * @param date
	 * @return
	 */
	public static boolean isDateLeagal(String date) {
		//获得今天的日期
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String nowDate = df.format(new Date());
		return isDate(getDate(nowDate), getDate(date));
	}

	/**
	 * 判断两个日期的大小
	 *
	 * @param nowDate 标准日期
	 * @param other   需要判断的日期
	 * @return
	 */
	public static boolean isDate(int[] nowDate, int[] other) {
		boolean result = false;
		// Compares year, then month, then day, and returns true when other is the same or later;
		// for example {5,3,1} against {5,3,1} gives true.
		if (nowDate[0] > other[0]) {
			result = false;
		} else if (nowDate[0] < other[0]) {
			result = true;
		} else {
			if (nowDate[1] < other[1]) {
				result = true;
			} else if (nowDate[1] > other[1]) {
				result = false;
			} else {
				if (nowDate[2] > other[2]) {
					result = false;
				} else {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * 将字符串日期化为标准的年、月、日
	 *
	 * @param date
	 * @return
	 */
	public static int[] getDate(String date) {
		// More than three dash parts overflow the three-slot array, fewer parts leave zeros, and a
		// non-numeric part throws NumberFormatException.
		String[] StrDate = date.split("-");
		int[] NowDate = new int[3];
		for (int i = 0; i < StrDate.length; i++) {
			NowDate[i] = Integer.valueOf(StrDate[i]);
		}
		return NowDate;
	}

}
