/*
 * Maps one railway-station row of TB_TRAIN through TrainDaoImpl, with the same column layout as
 * Flight.
 */
package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.daoimpl.TrainDaoImpl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 火车站
 */
@DatabaseTable(daoClass = TrainDaoImpl.class, tableName = "TB_TRAIN")
public class Train {

	/**
	 * Caller-supplied key (id = true), so setId must run before the row is stored.
	 */
	@DatabaseField(id = true)
	private Integer id;
	@DatabaseField
	private String city;	// 所在城市
	@DatabaseField
	private String name;	// 名称
	/**
	 * Primitive doubles, so a station stored without coordinates gets 0.0, not null.
	 */
	@DatabaseField
	private double lat;	// 纬度
	@DatabaseField
	private double lng;	// 经度

	public void setId(Integer id) {
		this.id = id;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

}
