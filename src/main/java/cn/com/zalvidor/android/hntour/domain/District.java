/*
 * Maps one district row of TB_DISTRICT under a city and is accessed through DistrictDaoImpl.
 * Besides the no-argument constructor, a one-argument constructor builds a partial instance that
 * carries only a cityId.
 */
package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.daoimpl.DistrictDaoImpl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 城市下属区县
 */
@DatabaseTable(daoClass = DistrictDaoImpl.class, tableName = "TB_DISTRICT")
public class District {

	/**
	 * The primary key comes from the caller (id = true), and nothing here generates it.
	 */
	@DatabaseField(id = true)
	private Long id;
	@DatabaseField
	private Long cityId;	// 所属城市id
	@DatabaseField
	private String name;	// 名称
	@DatabaseField
	private String code;	// 区县编码，对应景点的districtCode
	/**
	 * Stored as a number, unlike code, which is text. The two are separate columns and are not
	 * interchangeable.
	 */
	@DatabaseField
	private Long areaCode;	// 区域编码，酒店查询用

	public District() {
	}

	/**
	 * 按城市查询区县时用作查询条件
	 */
	public District(Long cityId) {
		// Every other field stays null, so cityId is the only value the object contributes when it
		// is used as a match template.
		this.cityId = cityId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Long getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(Long areaCode) {
		this.areaCode = areaCode;
	}

}
