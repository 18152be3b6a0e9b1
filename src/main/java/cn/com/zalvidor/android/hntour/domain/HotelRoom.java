/*
 * Describes one room type of a hotel: its names, image, price and amenities. It is Serializable so
 * it can travel inside Hotel's room list.
 */
package cn.com.zalvidor.android.hntour.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店房间
 */
public class HotelRoom implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A String, matching the type of Hotel.hotelCode rather than any numeric id.
	 */
	private String hotelId;	// 酒店编码
	private String roomTypeCode;	// 房型编码
	private String roomTypeName;	// 房型名称
	private String img;	// 图片
	/**
	 * Price before tax as text. Parse it before comparing or summing; e.g. "299" and "1000"
	 * compare as strings with "1000" first.
	 */
	private String amountBeforeTax;	// 房价
	/**
	 * The list is part of the serialized form. Element strings are stored as given, with no
	 * trimming or de-duplication.
	 */
	private List<String> amenities;	// 房间设施

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getRoomTypeCode() {
		return roomTypeCode;
	}

	public void setRoomTypeCode(String roomTypeCode) {
		this.roomTypeCode = roomTypeCode;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getAmountBeforeTax() {
		return amountBeforeTax;
	}

	public void setAmountBeforeTax(String amountBeforeTax) {
		this.amountBeforeTax = amountBeforeTax;
	}

	public List<String> getAmenities() {
		return amenities;
	}

	public void setAmenities(List<String> amenities) {
		this.amenities = amenities;
	}

}
