/*
 * Holds one price entry of a hotel rate as plain text fields: the period bounds, amounts with
 * their currency codes, breakfast and program details, guest count, and a list of CancelPenalty
 * entries. Every value, including numbers and dates, is a String, so callers parse and compare
 * them themselves; nothing here validates or converts. Instances are built empty and filled
 * through setters, and RatePlan collects them in its rates list.
 */
package cn.com.zalvidor.android.hntour.domain;

import java.util.List;

/**
 * 房间下房价相关信息
 * 
 */
public class Rate {

	// 起始时间
	private String start; 
	// 结束时间
	private String end;
	// 房价的描述
	private String periodDesc;
	// 房间的价格
	private String periodAmount;
	// 房价
	private String amountBeforeTax;
	// 房价码
	private String periodCode;
	// 房价币种
	private String currencyCode;
	// 房价在周期内具体的价格
	private String listPrice;
	// periodAmount的币种编号
	private String periodCurrencyCode;
	/**
	 * status, the four date and period fields below, and start and end are independent strings; no
	 * ordering between start and end, or between the effective and expiry dates, is checked.
	 */
	private String status;
	private String effectiveDate;
	private String endPeriod;
	private String expireDate; // 失效周期
	private String startPeriod;
	// 是否提供早餐，具体其他信息的介绍。
	private String breakfast;

	private String programName;

	/**
	 * Kept as a String like the amounts, so a count must be parsed before any arithmetic.
	 */
	private String numberOfGuests;

	/**
	 * Null until setPenalties is called; the setter keeps the caller's list itself, so later
	 * changes to that list show through getPenalties.
	 */
	private List<CancelPenalty> penalties;

	/**
	 * Leaves every field, the penalty list included, null.
	 */
	public Rate() {
	}

	public String getAmountBeforeTax() {
		return amountBeforeTax;
	}

	public void setAmountBeforeTax(String amountBeforeTax) {
		this.amountBeforeTax = amountBeforeTax;
	}

	public String getBreakfast() {
		return breakfast;
	}

	public void setBreakfast(String breakfast) {
		this.breakfast = breakfast;
	}

	public List<CancelPenalty> getPenalties() {
		return penalties;
	}

	public void setPenalties(List<CancelPenalty> penalties) {
		this.penalties = penalties;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getEndPeriod() {
		return endPeriod;
	}

	public void setEndPeriod(String endPeriod) {
		this.endPeriod = endPeriod;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getListPrice() {
		return listPrice;
	}

	public void setListPrice(String listPrice) {
		this.listPrice = listPrice;
	}

	public String getNumberOfGuests() {
		return numberOfGuests;
	}

	public void setNumberOfGuests(String numberOfGuests) {
		this.numberOfGuests = numberOfGuests;
	}

	public String getPeriodAmount() {
		return periodAmount;
	}

	public void setPeriodAmount(String periodAmount) {
		this.periodAmount = periodAmount;
	}

	public String getPeriodCode() {
		return periodCode;
	}

	public void setPeriodCode(String periodCode) {
		this.periodCode = periodCode;
	}

	public String getPeriodCurrencyCode() {
		return periodCurrencyCode;
	}

	public void setPeriodCurrencyCode(String periodCurrencyCode) {
		this.periodCurrencyCode = periodCurrencyCode;
	}

	public String getPeriodDesc() {
		return periodDesc;
	}

	public void setPeriodDesc(String periodDesc) {
		this.periodDesc = periodDesc;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getStartPeriod() {
		return startPeriod;
	}

	public void setStartPeriod(String startPeriod) {
		this.startPeriod = startPeriod;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
