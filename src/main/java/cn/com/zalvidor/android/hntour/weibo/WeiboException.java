/*
 * The checked exception that carries an error message from the Weibo API.
 */
package cn.com.zalvidor.android.hntour.weibo;

/**
 * 微博 API 返回的错误。
 */
public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
