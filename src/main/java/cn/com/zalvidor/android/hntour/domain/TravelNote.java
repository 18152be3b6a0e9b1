/*
 * Holds a travel-note header: title, description, city, length in days, a hot flag and update
 * time.
 */
package cn.com.zalvidor.android.hntour.domain;

/**
 * 游记
 */
public class TravelNote {

	private Long id;
	private String title;	// 标题
	private String des;	// 描述
	/**
	 * cityId is a String here, while City.id is a Long, so matching against a City needs a
	 * conversion; e.g. "12" versus 12L.
	 */
	private String cityId;	// 城市id
	private Integer dayCount;	// 天数
	/**
	 * Boxed flag, so comparing it with 1 must avoid unboxing a null.
	 */
	private Integer isHot;	// 是否热门，1为热门
	private String updateDate;	// 更新时间

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public Integer getDayCount() {
		return dayCount;
	}

	public void setDayCount(Integer dayCount) {
		this.dayCount = dayCount;
	}

	public Integer getIsHot() {
		return isHot;
	}

	public void setIsHot(Integer isHot) {
		this.isHot = isHot;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

}
