/*
 * Stand-in for the Tencent QQ open SDK (a sign-in service that can't be reached here): login shows
 * the stand-in sign-in page; a typed name starts the app id's session (its token carries the
 * name) and completes with the session's JSON, else the login is cancelled. No real account.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import standin.SignInDialog;

public class Tencent {
	private static final long EXPIRES_IN = 7776000;
	private final QQToken token;

	private Tencent(String appId) {
		token = QQToken.of(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** Scope and the OEM channel ids change nothing in the stand-in; returns 0. */
	public int loginWithOEM(Activity activity, String scope, final IUiListener listener, String registerChannel,
			String installChannel, String businessId) {
		SignInDialog.show(activity, "QQ", new SignInDialog.Listener() {
			public void onSignIn(String name) {
				String accessToken = SignInDialog.token("qq", name);
				String openId = Long.toHexString(SignInDialog.uid(name)).toUpperCase();
				token.setAccessToken(accessToken, EXPIRES_IN);
				try {
					listener.onComplete(new JSONObject().put("ret", 0).put("openid", openId)
							.put("access_token", accessToken).put("expires_in", EXPIRES_IN));
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
				}
			}

			public void onCancel() {
				listener.onCancel();
			}
		});
		return 0;
	}
}
