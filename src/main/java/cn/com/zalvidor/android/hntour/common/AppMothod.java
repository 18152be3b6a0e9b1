package cn.com.zalvidor.android.hntour.common;

/**
 * 常用方法
 */
public class AppMothod {

	/**
	 * @return 字符串为 null 或 "" 时为 true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
