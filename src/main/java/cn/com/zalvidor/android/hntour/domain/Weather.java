/*
 * Holds a seven-day forecast as flat string fields, numbered 1 to 7 by day: a date, day and night
 * temperatures, a day description and a day icon code. Night description and night icon exist only
 * for day 1, and three index values complete the set. Nothing is parsed or converted here, so
 * dates and temperatures come in and go out as text. Because the fields are flat rather than
 * arrays, code that walks the week must call a separate getter for each day number.
 */
package cn.com.zalvidor.android.hntour.domain;

/**
 * 天气
 */
public class Weather {

	/**
	 * Dates for days 1 to 7. Suffix 1 is the first forecast day, and each suffix lines up with the
	 * same suffix in the temperature, info and icon groups.
	 */
	private String date_1;
	private String date_2;
	private String date_3;
	private String date_4;
	private String date_5;
	private String date_6;
	private String date_7;
	/**
	 * Daytime temperature text for each of the seven days. Format and units are not checked here.
	 */
	private String temp_day_1;
	private String temp_day_2;
	private String temp_day_3;
	private String temp_day_4;
	private String temp_day_5;
	private String temp_day_6;
	private String temp_day_7;
	/**
	 * Night temperatures, also seven entries, so the pair for day n is temp_day_n and
	 * temp_night_n.
	 */
	private String temp_night_1;
	private String temp_night_2;
	private String temp_night_3;
	private String temp_night_4;
	private String temp_night_5;
	private String temp_night_6;
	private String temp_night_7;
	/**
	 * Daytime description text for each of the seven days.
	 */
	private String info_day_1;
	private String info_day_2;
	private String info_day_3;
	private String info_day_4;
	private String info_day_5;
	private String info_day_6;
	private String info_day_7;
	/**
	 * Night description exists for day 1 only. Days 2 to 7 have no night-description field, so a
	 * seven-day loop must not expect one.
	 */
	private String info_night_1;
	/**
	 * Day icon code for each of the seven days, stored as text and not mapped to any resource
	 * here.
	 */
	private String icon_day_1;
	private String icon_day_2;
	private String icon_day_3;
	private String icon_day_4;
	private String icon_day_5;
	private String icon_day_6;
	private String icon_day_7;
	/**
	 * Like info_night_1, the night icon is present for day 1 only.
	 */
	private String icon_night_1;
	/**
	 * Index values are kept as raw strings. They are not tied to a day number, so they describe
	 * the forecast as a whole.
	 */
	private String cyzs;	// 穿衣指数
	private String lyzs;	// 旅游指数
	private String gjzs;	// 逛街指数

	/**
	 * Accessor names keep the underscores, e.g. getDate_1 for date_1. A JavaBean-style property
	 * name derived from them is therefore date_1, not date1.
	 */
	public String getDate_1() {
		return date_1;
	}

	public void setDate_1(String date_1) {
		this.date_1 = date_1;
	}

	public String getDate_2() {
		return date_2;
	}

	public void setDate_2(String date_2) {
		this.date_2 = date_2;
	}

	/**
	 * To read all of day 3, call getDate_3, getTemp_day_3, getTemp_night_3, getInfo_day_3 and
	 * getIcon_day_3. There is no night description or night icon getter for day 3.
	 */
	public String getDate_3() {
		return date_3;
	}

	public void setDate_3(String date_3) {
		this.date_3 = date_3;
	}

	public String getDate_4() {
		return date_4;
	}

	public void setDate_4(String date_4) {
		this.date_4 = date_4;
	}

	public String getDate_5() {
		return date_5;
	}

	public void setDate_5(String date_5) {
		this.date_5 = date_5;
	}

	public String getDate_6() {
		return date_6;
	}

	public void setDate_6(String date_6) {
		this.date_6 = date_6;
	}

	public String getDate_7() {
		return date_7;
	}

	public void setDate_7(String date_7) {
		this.date_7 = date_7;
	}

	/**
	 * Returns the stored text unchanged, so a temperature and its unit, if any, arrive together as
	 * one string.
	 */
	public String getTemp_day_1() {
		return temp_day_1;
	}

	public void setTemp_day_1(String temp_day_1) {
		this.temp_day_1 = temp_day_1;
	}

	public String getTemp_day_2() {
		return temp_day_2;
	}

	public void setTemp_day_2(String temp_day_2) {
		this.temp_day_2 = temp_day_2;
	}

	public String getTemp_day_3() {
		return temp_day_3;
	}

	public void setTemp_day_3(String temp_day_3) {
		this.temp_day_3 = temp_day_3;
	}

	public String getTemp_day_4() {
		return temp_day_4;
	}

	public void setTemp_day_4(String temp_day_4) {
		this.temp_day_4 = temp_day_4;
	}

	public String getTemp_day_5() {
		return temp_day_5;
	}

	public void setTemp_day_5(String temp_day_5) {
		this.temp_day_5 = temp_day_5;
	}

	public String getTemp_day_6() {
		return temp_day_6;
	}

	public void setTemp_day_6(String temp_day_6) {
		this.temp_day_6 = temp_day_6;
	}

	public String getTemp_day_7() {
		return temp_day_7;
	}

	public void setTemp_day_7(String temp_day_7) {
		this.temp_day_7 = temp_day_7;
	}

	public String getTemp_night_1() {
		return temp_night_1;
	}

	public void setTemp_night_1(String temp_night_1) {
		this.temp_night_1 = temp_night_1;
	}

	public String getTemp_night_2() {
		return temp_night_2;
	}

	public void setTemp_night_2(String temp_night_2) {
		this.temp_night_2 = temp_night_2;
	}

	public String getTemp_night_3() {
		return temp_night_3;
	}

	public void setTemp_night_3(String temp_night_3) {
		this.temp_night_3 = temp_night_3;
	}

	public String getTemp_night_4() {
		return temp_night_4;
	}

	public void setTemp_night_4(String temp_night_4) {
		this.temp_night_4 = temp_night_4;
	}

	public String getTemp_night_5() {
		return temp_night_5;
	}

	public void setTemp_night_5(String temp_night_5) {
		this.temp_night_5 = temp_night_5;
	}

	public String getTemp_night_6() {
		return temp_night_6;
	}

	public void setTemp_night_6(String temp_night_6) {
		this.temp_night_6 = temp_night_6;
	}

	public String getTemp_night_7() {
		return temp_night_7;
	}

	public void setTemp_night_7(String temp_night_7) {
		this.temp_night_7 = temp_night_7;
	}

	public String getInfo_day_1() {
		return info_day_1;
	}

	public void setInfo_day_1(String info_day_1) {
		this.info_day_1 = info_day_1;
	}

	public String getInfo_day_2() {
		return info_day_2;
	}

	public void setInfo_day_2(String info_day_2) {
		this.info_day_2 = info_day_2;
	}

	public String getInfo_day_3() {
		return info_day_3;
	}

	public void setInfo_day_3(String info_day_3) {
		this.info_day_3 = info_day_3;
	}

	public String getInfo_day_4() {
		return info_day_4;
	}

	public void setInfo_day_4(String info_day_4) {
		this.info_day_4 = info_day_4;
	}

	public String getInfo_day_5() {
		return info_day_5;
	}

	public void setInfo_day_5(String info_day_5) {
		this.info_day_5 = info_day_5;
	}

	public String getInfo_day_6() {
		return info_day_6;
	}

	public void setInfo_day_6(String info_day_6) {
		this.info_day_6 = info_day_6;
	}

	public String getInfo_day_7() {
		return info_day_7;
	}

	public void setInfo_day_7(String info_day_7) {
		this.info_day_7 = info_day_7;
	}

	/**
	 * The only night-description getter in the class. Callers needing night text for later days
	 * have nothing to read here.
	 */
	public String getInfo_night_1() {
		return info_night_1;
	}

	public void setInfo_night_1(String info_night_1) {
		this.info_night_1 = info_night_1;
	}

	public String getIcon_day_1() {
		return icon_day_1;
	}

	public void setIcon_day_1(String icon_day_1) {
		this.icon_day_1 = icon_day_1;
	}

	public String getIcon_day_2() {
		return icon_day_2;
	}

	public void setIcon_day_2(String icon_day_2) {
		this.icon_day_2 = icon_day_2;
	}

	public String getIcon_day_3() {
		return icon_day_3;
	}

	public void setIcon_day_3(String icon_day_3) {
		this.icon_day_3 = icon_day_3;
	}

	public String getIcon_day_4() {
		return icon_day_4;
	}

	public void setIcon_day_4(String icon_day_4) {
		this.icon_day_4 = icon_day_4;
	}

	public String getIcon_day_5() {
		return icon_day_5;
	}

	public void setIcon_day_5(String icon_day_5) {
		this.icon_day_5 = icon_day_5;
	}

	public String getIcon_day_6() {
		return icon_day_6;
	}

	public void setIcon_day_6(String icon_day_6) {
		this.icon_day_6 = icon_day_6;
	}

	public String getIcon_day_7() {
		return icon_day_7;
	}

	public void setIcon_day_7(String icon_day_7) {
		this.icon_day_7 = icon_day_7;
	}

	/**
	 * The only night-icon getter, matching info_night_1 for day 1.
	 */
	public String getIcon_night_1() {
		return icon_night_1;
	}

	public void setIcon_night_1(String icon_night_1) {
		this.icon_night_1 = icon_night_1;
	}

	/**
	 * Index getters return whatever string was set, or null if the source carried none.
	 */
	public String getCyzs() {
		return cyzs;
	}

	public void setCyzs(String cyzs) {
		this.cyzs = cyzs;
	}

	public String getLyzs() {
		return lyzs;
	}

	public void setLyzs(String lyzs) {
		this.lyzs = lyzs;
	}

	public String getGjzs() {
		return gjzs;
	}

	public void setGjzs(String gjzs) {
		this.gjzs = gjzs;
	}

}
