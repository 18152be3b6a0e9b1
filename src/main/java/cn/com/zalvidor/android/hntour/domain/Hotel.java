/*
 * Carries one hotel: descriptive text, address, images, coordinates and the list of room types
 * offered. It implements Serializable, so a whole hotel, including its HotelRoom list, can go
 * through Java serialization in one piece.
 */
package cn.com.zalvidor.android.hntour.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店
 */
public class Hotel implements Serializable {

	/**
	 * Fixed version id. Changing a field's type without bumping it can break reading instances
	 * that were serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	private String hotelCode;	// 酒店编码
	private String hotelName;	// 酒店名称
	private String description;	// 介绍
	private String address;	// 地址
	private String postalCode;	// 邮编
	private String img;	// 图片
	private String thumbImg;	// 缩略图
	/**
	 * Coordinates are kept as text, unlike the Double and double columns elsewhere, so they must
	 * be parsed before any map or distance use; e.g. "34.75" parses to 34.75.
	 */
	private String latitude;	// 纬度
	private String longitude;	// 经度
	/**
	 * Serialized along with the hotel, so every element must itself be Serializable, which
	 * HotelRoom is. The list is null until setRooms is called.
	 */
	private List<HotelRoom> rooms;	// 房间列表

	public String getHotelCode() {
		return hotelCode;
	}

	public void setHotelCode(String hotelCode) {
		this.hotelCode = hotelCode;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getThumbImg() {
		return thumbImg;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public List<HotelRoom> getRooms() {
		return rooms;
	}

	/**
	 * Keeps the caller's list reference as is, so later changes to that list show through this
	 * hotel.
	 */
	public void setRooms(List<HotelRoom> rooms) {
		this.rooms = rooms;
	}

}
