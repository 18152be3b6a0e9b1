/*
 * Describes a hotel rate plan as plain fields. It holds codes for the hotel, plan, category,
 * market and inventory, currency and amount text, payment and cancellation flags and breakfast
 * text. It also keeps a list of Rate entries and a list of HotelRoom entries. All scalars are
 * Strings, including flags and the offer count, so callers interpret them; no field is checked or
 * derived from another. Both lists are stored by reference through their setters and stay null
 * until set.
 */
package cn.com.zalvidor.android.hntour.domain;

import java.util.List;

public class RatePlan {

	/**
	 * Per-period Rate entries of this plan, kept apart from the HotelRoom list below.
	 */
	private List<Rate> rates;
	// 房间的币种。根据ISO 4217　标准标示
	private String currencyCode;
	// 预留
	private String amountBeforeTax;
	// 只有金额没有币种。
	private String guaranteePayment;
	/**
	 * A single String, not a collection, so any count it carries must be parsed before arithmetic.
	 */
	private String offerList;// 数量
	private String invCode;
	// 是否在线支付房款
	private String prepaidIndicator;
	// 是否有退房间的补偿限制
	private String cancelPenalty;
	private String desc;

	/**
	 * breakFast here is separate from Rate.breakfast; setting one does not change the other.
	 */
	private String breakFast;

	private String marketCode;

	private String hotelCode;
	private String ratePlanCode;
	private String ratePlanCategory;
	private String name;
	// 房间类型
	private List<HotelRoom> list;

	/**
	 * Leaves every field, both lists included, null.
	 */
	public RatePlan() {
	}

	public String getAmountBeforeTax() {
		return amountBeforeTax;
	}

	public void setAmountBeforeTax(String amountBeforeTax) {
		this.amountBeforeTax = amountBeforeTax;
	}

	public String getBreakFast() {
		return breakFast;
	}

	public void setBreakFast(String breakFast) {
		this.breakFast = breakFast;
	}

	public String getCancelPenalty() {
		return cancelPenalty;
	}

	public void setCancelPenalty(String cancelPenalty) {
		this.cancelPenalty = cancelPenalty;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getGuaranteePayment() {
		return guaranteePayment;
	}

	public void setGuaranteePayment(String guaranteePayment) {
		this.guaranteePayment = guaranteePayment;
	}

	public String getHotelCode() {
		return hotelCode;
	}

	public void setHotelCode(String hotelCode) {
		this.hotelCode = hotelCode;
	}

	public String getInvCode() {
		return invCode;
	}

	public void setInvCode(String invCode) {
		this.invCode = invCode;
	}

	public String getMarketCode() {
		return marketCode;
	}

	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOfferList() {
		return offerList;
	}

	public void setOfferList(String offerList) {
		this.offerList = offerList;
	}

	public String getPrepaidIndicator() {
		return prepaidIndicator;
	}

	public void setPrepaidIndicator(String prepaidIndicator) {
		this.prepaidIndicator = prepaidIndicator;
	}

	public String getRatePlanCategory() {
		return ratePlanCategory;
	}

	public void setRatePlanCategory(String ratePlanCategory) {
		this.ratePlanCategory = ratePlanCategory;
	}

	public String getRatePlanCode() {
		return ratePlanCode;
	}

	public void setRatePlanCode(String ratePlanCode) {
		this.ratePlanCode = ratePlanCode;
	}

	public List<HotelRoom> getList() {
		return list;
	}

	public void setList(List<HotelRoom> list) {
		this.list = list;
	}

	public List<Rate> getRates() {
		return rates;
	}

	public void setRates(List<Rate> rates) {
		this.rates = rates;
	}

}
