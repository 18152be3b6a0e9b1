/*
 * Stand-in for the Renren SDK (a sign-in service that can't be reached here): login shows the
 * stand-in sign-in page; a typed name becomes the client's token (it carries the name) and
 * onLoginSuccess, else onLoginCanceled. No real account.
 */
package com.renn.rennsdk;

import android.app.Activity;
import android.content.Context;

import standin.SignInDialog;

public class RennClient {

	public interface LoginListener {
		void onLoginSuccess();

		void onLoginCanceled();
	}

	private static RennClient instance;
	private final RennExecutor service = new RennExecutor(this);
	private LoginListener loginListener;
	private String accessToken;

	public static synchronized RennClient getInstance(Context context) {
		if (instance == null) {
			instance = new RennClient();
		}
		return instance;
	}

	/** App id, keys, scope and token type change nothing in the stand-in. */
	public void init(String appId, String apiKey, String secretKey) {
	}

	public void setScope(String scope) {
	}

	public void setTokenType(String tokenType) {
	}

	public void setLoginListener(LoginListener listener) {
		loginListener = listener;
	}

	public void login(Activity activity) {
		SignInDialog.show(activity, "人人网", new SignInDialog.Listener() {
			public void onSignIn(String name) {
				accessToken = SignInDialog.token("renren", name);
				if (loginListener != null) {
					loginListener.onLoginSuccess();
				}
			}

			public void onCancel() {
				if (loginListener != null) {
					loginListener.onLoginCanceled();
				}
			}
		});
	}

	public String getAccessToken() {
		return accessToken;
	}

	public RennExecutor getRennService() {
		return service;
	}
}
