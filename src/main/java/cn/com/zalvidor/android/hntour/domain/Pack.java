/*
 * Maps one offline data-package row of TB_PACK through PackDaoImpl: a type name, where to download
 * it, and its byte size.
 */
package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.daoimpl.PackDaoImpl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 离线数据包
 */
@DatabaseTable(daoClass = PackDaoImpl.class, tableName = "TB_PACK")
public class Pack {

	/**
	 * The primary key comes from the caller (id = true), so setId must run before the row is
	 * stored.
	 */
	@DatabaseField(id = true)
	private Long id;
	@DatabaseField
	private String typeName;	// 名称
	@DatabaseField
	private String src;	// 下载路径
	/**
	 * Boxed Long, so an unknown size is null. For example, 1048576 means a 1 MiB package.
	 */
	@DatabaseField
	private Long size;	// 大小（字节）

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

}
