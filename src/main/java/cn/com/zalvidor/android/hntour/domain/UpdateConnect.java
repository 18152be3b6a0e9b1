/*
 * Records one data sync in TB_UPDATECONNECT through UpdateConnectDaoImpl: the request address,
 * when it ran, a related object id, and an extra condition string.
 */
package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.daoimpl.UpdateConnectDaoImpl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 数据同步记录
 */
@DatabaseTable(daoClass = UpdateConnectDaoImpl.class, tableName = "TB_UPDATECONNECT")
public class UpdateConnect {

	/**
	 * generatedId = true, so the database assigns the key on insert, and a new record is created
	 * with id null.
	 */
	@DatabaseField(generatedId = true)
	private Long id;
	@DatabaseField
	private String connectUrl;	// 请求地址
	/**
	 * Sync time is stored as text, so comparing two records by it is a string comparison.
	 */
	@DatabaseField
	private String updateDate;	// 同步时间
	@DatabaseField
	private Long objId;	// 关联对象id
	@DatabaseField
	private String anotherCondition;	// 其他条件

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setConnectUrl(String connectUrl) {
		this.connectUrl = connectUrl;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setObjId(Long objId) {
		this.objId = objId;
	}

	public void setAnotherCondition(String anotherCondition) {
		this.anotherCondition = anotherCondition;
	}

}
