/* Stand-in for the Tencent QQ open SDK (a sign-in service that can't be reached here): the app id's session. */
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	private final QQToken token;

	private QQAuth(String appId) {
		token = QQToken.of(appId);
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth(appId);
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public void logout(Context context) {
		token.setAccessToken(null, 0);
	}

	public QQToken getQQToken() {
		return token;
	}
}
