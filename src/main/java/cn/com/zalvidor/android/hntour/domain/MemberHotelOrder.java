/*
 * Carries one hotel order as shown to a member: hotel and room names, quantity, price, dates, and
 * the guest's name and phone. Everything is held as text except the id.
 */
package cn.com.zalvidor.android.hntour.domain;

/**
 * 会员酒店订单
 */
public class MemberHotelOrder {

	private Long id;
	private String hotelName;	// 酒店名称
	private String roomTypeName;	// 房型名称
	/**
	 * Room count as a String, so a value such as "2" must be parsed before arithmetic; text that
	 * does not parse fails there.
	 */
	private String count;	// 房间数
	/**
	 * After-tax amount, kept apart from HotelRoom's before-tax price. Both are strings, and
	 * neither is derived from the other here.
	 */
	private String amountAfterTax;	// 价格
	/**
	 * createDate and start are unparsed strings. Sorting by them is lexical and matches time order
	 * only when their format is fixed-width.
	 */
	private String createDate;	// 下单时间
	private String start;	// 入住时间
	private String surName;	// 入住人姓名
	private String phoneNumber;	// 手机号

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getAmountAfterTax() {
		return amountAfterTax;
	}

	public void setAmountAfterTax(String amountAfterTax) {
		this.amountAfterTax = amountAfterTax;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getSurName() {
		return surName;
	}

	public void setSurName(String surName) {
		this.surName = surName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

}
