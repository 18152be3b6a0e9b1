/*
 * Maps one background-image row of TB_DYNAMICBG through DynamicBgDaoImpl. Only the picture has
 * accessors; ORMLite fills the id through the field itself.
 */
package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.daoimpl.DynamicBgDaoImpl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 动态背景
 */
@DatabaseTable(daoClass = DynamicBgDaoImpl.class, tableName = "TB_DYNAMICBG")
public class DynamicBg {

	@DatabaseField(id = true)
	private Long id;
	@DatabaseField
	private String pic;	// 背景图片

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}
