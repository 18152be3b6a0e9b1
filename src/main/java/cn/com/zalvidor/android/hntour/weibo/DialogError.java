/*
 * A Throwable carrying the message for a failed authorization page.
 */
package cn.com.zalvidor.android.hntour.weibo;

/**
 * 授权页出错（如页面打不开）。
 */
public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
