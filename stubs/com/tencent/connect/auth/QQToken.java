/*
 * Stand-in for the Tencent QQ open SDK (a sign-in service that can't be reached here): the
 * session of one app id, shared by its Tencent and QQAuth instances.
 */
package com.tencent.connect.auth;

import java.util.HashMap;
import java.util.Map;

public class QQToken {
	private static final Map<String, QQToken> SESSIONS = new HashMap<String, QQToken>();
	private String accessToken;
	private long expireTime;

	private QQToken() {
	}

	/** Stand-in plumbing: the one session of the app id. */
	public static synchronized QQToken of(String appId) {
		QQToken token = SESSIONS.get(appId);
		if (token == null) {
			token = new QQToken();
			SESSIONS.put(appId, token);
		}
		return token;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** expiresIn in seconds from now; a null token ends the session. */
	public void setAccessToken(String accessToken, long expiresIn) {
		this.accessToken = accessToken;
		expireTime = System.currentTimeMillis() + expiresIn * 1000;
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expireTime;
	}
}
