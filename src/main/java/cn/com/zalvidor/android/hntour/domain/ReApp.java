/*
 * Describes one recommended-app entry: name, short intro, icon reference and download path. All
 * are strings, with no table mapping.
 */
package cn.com.zalvidor.android.hntour.domain;

/**
 * 推荐应用
 */
public class ReApp {

	private String name;	// 名称
	private String intro;	// 简介
	private String icon;	// 图标
	private String loadPath;	// 下载路径

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLoadPath() {
		return loadPath;
	}

	public void setLoadPath(String loadPath) {
		this.loadPath = loadPath;
	}

}
