/*
 * Holds one entry of a travel note: day number, place, description, creation time, an image and a
 * coordinate pair.
 */
package cn.com.zalvidor.android.hntour.domain;

/**
 * 游记明细
 */
public class TravelDetailNote {

	private Long id;
	/**
	 * Boxed day number that is null when unset. No range is checked here, so 0 or negative values
	 * pass through unchanged.
	 */
	private Integer dayNum;	// 第几天
	private String address;	// 地点
	private String des;	// 描述
	private String createDate;	// 创建时间
	private String midImg;	// 图片
	/**
	 * Both coordinates are boxed Double and stay null when the entry has no location. Callers must
	 * check before unboxing.
	 */
	private Double lag;	// 纬度
	private Double lng;	// 经度

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getDayNum() {
		return dayNum;
	}

	public void setDayNum(Integer dayNum) {
		this.dayNum = dayNum;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getMidImg() {
		return midImg;
	}

	public void setMidImg(String midImg) {
		this.midImg = midImg;
	}

	public Double getLag() {
		return lag;
	}

	public void setLag(Double lag) {
		this.lag = lag;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

}
