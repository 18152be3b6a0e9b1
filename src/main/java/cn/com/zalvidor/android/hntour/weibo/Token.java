/*
 * An OAuth token and its secret, either given directly or parsed from an authorization reply.
 */
package cn.com.zalvidor.android.hntour.weibo;

/**
 * OAuth 令牌和它的密钥。
 */
public class Token {

	private String mToken;

	private String mSecret;

	/**
	 * 由授权结果 "oauth_token=…&oauth_token_secret=…" 生成。
	 */
	public Token(String authResult) {
		for (String pair : authResult.split("&")) {
			// The split limit of 2 keeps any "=" inside a value. Pairs with unknown keys or no "="
			// are skipped, and a key that never appears leaves its field null.
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && kv[0].equals("oauth_token")) {
				mToken = kv[1];
			} else if (kv.length == 2 && kv[0].equals("oauth_token_secret")) {
				mSecret = kv[1];
			}
		}
	}

	public Token(String token, String secret) {
		mToken = token;
		mSecret = secret;
	}

	public String getToken() {
		return mToken;
	}

	public String getSecret() {
		return mSecret;
	}
}
