/*
 * Describes one home-screen entry that cannot change after construction: a label, an Android
 * resource id for its icon, and a channel code.
 */
package cn.com.zalvidor.android.hntour.domain;

/**
 * 首页图标
 */
public class FirstIcon {

	private String name;	// 名称
	private int resId;	// 图标资源id
	private String code;	// 频道编码

	public FirstIcon(String name, int resId, String code) {
		this.name = name;
		this.resId = resId;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public int getResId() {
		return resId;
	}

	public String getCode() {
		return code;
	}

}
