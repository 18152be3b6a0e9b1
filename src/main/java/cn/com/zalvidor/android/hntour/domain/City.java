/*
 * Holds one city row of TB_CITY. ORMLite maps it, and CityDaoImpl accesses it. Every field is a
 * plain column that is read and written through its getter and setter.
 */
package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.daoimpl.CityDaoImpl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 城市
 */
@DatabaseTable(daoClass = CityDaoImpl.class, tableName = "TB_CITY")
public class City {

	/**
	 * Marked id = true, so the primary key is the server-side value and is not generated locally.
	 * It must be set before the row is stored.
	 */
	@DatabaseField(id = true)
	private Long id;	// 服务器端城市id
	@DatabaseField
	private String name;	// 城市名称
	@DatabaseField
	private Long cityCode;	// 城市编码
	/**
	 * Thumbnail reference kept as text. Nothing here checks its format.
	 */
	@DatabaseField
	private String thumbImg;	// 缩略图
	@DatabaseField
	private String weatherId;	// 天气编号
	/**
	 * Latitude and longitude are boxed Double. A city stored without coordinates reads back as
	 * null rather than 0.0.
	 */
	@DatabaseField
	private Double lagoff;	// 纬度
	@DatabaseField
	private Double lngoff;	// 经度

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getCityCode() {
		return cityCode;
	}

	public void setCityCode(Long cityCode) {
		this.cityCode = cityCode;
	}

	public String getThumbImg() {
		return thumbImg;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}

	public String getWeatherId() {
		return weatherId;
	}

	public void setWeatherId(String weatherId) {
		this.weatherId = weatherId;
	}

	public Double getLagoff() {
		return lagoff;
	}

	public void setLagoff(Double lagoff) {
		this.lagoff = lagoff;
	}

	public Double getLngoff() {
		return lngoff;
	}

	public void setLngoff(Double lngoff) {
		this.lngoff = lngoff;
	}

}
