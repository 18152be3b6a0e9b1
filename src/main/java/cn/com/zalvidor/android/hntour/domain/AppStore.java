/*
 * ORMLite entity for one key-value setting row in TB_APPSTORE, with a generated id, a unique key
 * and a value. The annotation names the DAO class ORMLite should use for it.
 */
package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.daoimpl.AppStoreDaoImpl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 应用设置（键值对），AppConfig 读写
 */
@DatabaseTable(daoClass = AppStoreDaoImpl.class, tableName = "TB_APPSTORE")
public class AppStore {
	@DatabaseField(generatedId = true)
	private Integer id;
	/**
	 * The unique constraint allows one row per key, so inserting a second row with the same key
	 * fails in the database instead of creating a duplicate.
	 */
	@DatabaseField(unique = true)
	private String storeKey;
	@DatabaseField
	private String storeValue;

	/**
	 * ORMLite needs a no-argument constructor to build objects when reading rows.
	 */
	public AppStore() {

	}

	public AppStore(String storeKey) {
		this.storeKey = storeKey;
	}

	public String getStoreValue() {
		return storeValue;
	}

	public void setStoreValue(String storeValue) {
		this.storeValue = storeValue;
	}
}
