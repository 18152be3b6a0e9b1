package cn.com.zalvidor.android.hntour.domain;

/**
 * 推荐应用
 */
public class ReApp {

	private String loadPath;	// 下载路径

	public String getLoadPath() {
		return loadPath;
	}

	public void setLoadPath(String loadPath) {
		this.loadPath = loadPath;
	}

}
