/*
 * Token subtype built from an authorization result string passed unchanged to Token.
 */
package cn.com.zalvidor.android.hntour.weibo;

public class RequestToken extends Token {

	public RequestToken(String authResult) {
		super(authResult);
	}
}
