/*
 * Maps one system-code row of TB_SYSCODE through SysCodeDaoImpl, pairing a code with its display
 * name.
 */
package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.daoimpl.SysCodeDaoImpl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 系统编码
 */
@DatabaseTable(daoClass = SysCodeDaoImpl.class, tableName = "TB_SYSCODE")
public class SysCode {

	/**
	 * The key is supplied by the caller (id = true), and only setId touches it in this class.
	 */
	@DatabaseField(id = true)
	private Long id;
	@DatabaseField
	private String code;	// 编码
	@DatabaseField
	private String codeName;	// 编码名称

	public void setId(Long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

}
