/*
 * Maps one row of TB_HOTSPOTTYPE through ORMLite, with HotspotTypeDaoImpl as its DAO, as a plain
 * bean of columns with getters and setters. id is marked id = true rather than generatedId, so the
 * database does not assign it and it must be set before the row is created.
 */
package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.daoimpl.HotspotTypeDaoImpl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 热点种类类
 *
 */
@DatabaseTable(daoClass = HotspotTypeDaoImpl.class, tableName = "TB_HOTSPOTTYPE")
public class HotspotType {
	
	//热点种类id
	@DatabaseField(id = true)
	private Long id;
	
	//是否生效
	@DatabaseField
	private String valid;
	//热点种类名称
	@DatabaseField
	private String name;
	
	//热点种类编号
	@DatabaseField
	private String code;
	
	//排序
	@DatabaseField
	private Integer orderid;
	//是否发布。
	@DatabaseField
	private Integer pub;
	
	/**
	 * The three icon columns are kept as raw strings; nothing in this class loads or checks them.
	 */
	@DatabaseField
	private String selIcon;
	@DatabaseField
	private String unselIcon;
	@DatabaseField
	private String mapIcon;
	

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getValid() {
		return valid;
	}
	public void setValid(String valid) {
		this.valid = valid;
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
	/**
	 * orderid and pub are Integer wrappers, so an empty column reads back as null, and unboxing it
	 * to int would throw NullPointerException.
	 */
	public Integer getOrderid() {
		return orderid;
	}
	public void setOrderid(Integer orderid) {
		this.orderid = orderid;
	}
	public Integer getPub() {
		return pub;
	}
	public void setPub(Integer pub) {
		this.pub = pub;
	}
	public String getSelIcon() {
		return selIcon;
	}
	public void setSelIcon(String selIcon) {
		this.selIcon = selIcon;
	}
	public String getUnselIcon() {
		return unselIcon;
	}
	public void setUnselIcon(String unselIcon) {
		this.unselIcon = unselIcon;
	}
	public String getMapIcon() {
		return mapIcon;
	}
	public void setMapIcon(String mapIcon) {
		this.mapIcon = mapIcon;
	}
	
	
	
	

}
