package cn.com.zalvidor.android.hntour.common;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Static date helpers. The shared SimpleDateFormat instances are not thread-safe, so every method
 * that uses one is synchronized. Methods that take a mask build a fresh format on each call and
 * need no lock.
 */
public class DateFormatter {

	/**
	 * These use the default locale and time zone. WEEK_FORMAT ("E") gives the short weekday name
	 * in that locale.
	 */
	public static final DateFormat DEFAULT_DATEFORMAT = new SimpleDateFormat(
			"MM/dd/yyyy");
	public static final DateFormat TIME__DATEFORMAT = new SimpleDateFormat(
			"HH:mm:ss");
	public static final DateFormat DATETIME_FORMAT = new SimpleDateFormat(
			"MM/dd/yyyy HH:mm:ss");
	public static final DateFormat WEEK_FORMAT = new SimpleDateFormat("E");

	private DateFormatter() {
	}

	/**
	 * 以标准的DateFormat(MM/dd/yyyy)格式输出日期为String格式的方法
	 * 
	 * @param date
	 *            指定的输出日期
	 * @return 输出的String的日期。如果，所传参数date为null，则返回null。
	 */
	public static final synchronized String toString(Date date) {

		return (date == null) ? null : DEFAULT_DATEFORMAT.format(date);

	}

	/**
	 * 以指定的格式，注意为相对应的格式，如MM/dd/yyyy,输出日期为String格式的方法
	 * 
	 * @param date
	 *            指定的输出日期
	 * @param mask
	 *            指定输出日期的格式
	 * @return 输出的String的日期。如果，所传参数date为null，则返回null。
	 */
	public static final String toString(Date date, String mask) {
		String returnValue = null;

		if (date != null) {
			// An invalid mask throws IllegalArgumentException here.
			SimpleDateFormat df = new SimpleDateFormat(mask);
			returnValue = df.format(date);
		}
		return returnValue;
	}

	/**
	 * 获取现在的时间 格式 HH:mm:ss
	 * 
	 * @return 现在的时间 格式 HH:mm:ss
	 */
	public static final synchronized String getTimeNow() {

		return TIME__DATEFORMAT.format(new Date());

	}

	/**
	 * 获取现在的日期 格式MM/dd/yyyy
	 * 
	 * @return 格式MM/dd/yyyy 现在的日期
	 */

	public static String getToday() {
		return toString(new Date());
	}

	/**
	 * 获取现在的日期指定的格式 比如 格式为 yyyyMMdd
	 * 
	 * @param mask
	 *            输出日期的格式
	 * @return String格式的 日期
	 */
	public static final String getToday(String mask) {
		return toString(new Date(), mask);
	}

	/**
	 * 将字符串转换为date格式 此转换方法MM/dd/yyyy格式
	 * 
	 * @param strDate
	 * @return
	 * @exception java.text.ParseException
	 *                如果所指定的字符串日期无法转日期，则抛出ParseException
	 */
	public static synchronized Date getDate(String strDate)
			throws ParseException {
		// Both null and "" give null instead of a ParseException.
		if (strDate == null || strDate.equals("")) {
			return null;
		}
		return DEFAULT_DATEFORMAT.parse(strDate);
	}

	/**
	 * 以指定的格式，将字符串日期转换为日期格式日期
	 * 
	 * @param strDate
	 *            需要转换的字符串日期
	 * @param mask
	 *            日期的格式，如MM/dd/yyyy
	 * @return 日期
	 * @exception java.text.ParseException
	 *                无法将字符串转换成日期
	 */
	public static final Date getDate(String strDate, String mask)
			throws ParseException {
		Date date = null;
		// If either argument is null, the result is null and nothing is parsed.
		if ((strDate != null) && (mask != null)) {
			DateFormat format = new SimpleDateFormat(mask);
			date = format.parse(strDate);
		}

		return date;

	}

	/**
	 * 获取现在的星期
	 * 
	 * @return
	 */

	public static final String getDay() {
		return getWeek(new Date());
	}

	/**
	 * 以四级制的方法返回周XX
	 * 
	 * @param date
	 * @return
	 */
	public static final synchronized String getWeek(Date date) {

		return date == null ? null : WEEK_FORMAT.format(date);
	}

	/**
	 * 获取当前系统日期，显示格式根据参数而定
	 * 
	 * @param pattern
	 *            当前日期的显示格式
	 * @return 字符串类型的时间
	 */
	public static final String getCurrDate(String pattern) {
		SimpleDateFormat simpledateFormat = new SimpleDateFormat(pattern);
		return simpledateFormat.format(new Date());
	}

	/**
	 * 将表示时间的long型转换成String
	 * 
	 * @param timeLongValue
	 *            long型的时间值
	 * @param separator
	 *            分割符，即yyyy-MM-dd HH:MM:ss一类中间用来分割年月日的符号
	 * @return 格式化好的日期String
	 */
	public static String convertLongToTime(long timeLongValue, String separator) {
		Date date = new Date(timeLongValue);

		// With separator "-", the pattern becomes "yyyy-MM-dd HH:mm:ss".
		java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy"
				+ separator + "MM" + separator + "dd HH:mm:ss");
		return df.format(date);
	}

	/**
	 * 获取两个时间差值的String
	 * 
	 * @param beginCalendar
	 *            起始时间
	 * @param endCalendar
	 *            结束时间
	 * @return 一个字符串，是两个时间的差值
	 */
	public static String calcTimeDecrease(Calendar beginCalendar,
			Calendar endCalendar) {
		// The whole span in seconds is split into hours, minutes and seconds, so days count as
		// hours. A part that is zero is left out. For example, 10:50:00 to 11:10:30 gives "20分30秒".
		// If the end is not after the start, the result is "".
		long secondsDecrease = (endCalendar.getTimeInMillis() - beginCalendar
				.getTimeInMillis()) / 1000;
		long hourDecrease = secondsDecrease / 3600;
		long minuteDecrease = secondsDecrease % 3600 / 60;
		long secondDecrease = secondsDecrease % 60;

		StringBuilder decreaseValue = new StringBuilder("");
		if (hourDecrease > 0) {
			decreaseValue.append(hourDecrease).append("时");
		}
		if (minuteDecrease > 0) {
			decreaseValue.append(minuteDecrease).append("分");
		}
		if (secondDecrease > 0) {
			decreaseValue.append(secondDecrease).append("秒");
		}
		if (decreaseValue.toString().equals("")) {
			return "";
		} else {
			return decreaseValue.toString();
		}
	}
}
