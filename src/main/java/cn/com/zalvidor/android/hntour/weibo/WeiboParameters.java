/*
 * Parameters kept in insertion order; getParams returns the live map itself.
 */
package cn.com.zalvidor.android.hntour.weibo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 微博 API 的请求参数，按加入的顺序保存。
 */
public class WeiboParameters {

	private Map<String, String> mParams = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		mParams.put(key, value);
	}

	public Map<String, String> getParams() {
		return mParams;
	}
}
