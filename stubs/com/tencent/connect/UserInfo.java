/*
 * Stand-in for the Tencent QQ open SDK (a sign-in service that can't be reached here): the
 * signed-in user's profile, answered on the main thread from the session's token: the nickname
 * typed at sign-in. Without a valid session the answer is an error.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import standin.SignInDialog;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final String nickname = token.isSessionValid() ? SignInDialog.name("qq", token.getAccessToken()) : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (nickname == null) {
					listener.onError(new UiError(-1, "用户未登录", null));
					return;
				}
				try {
					// Only ret, msg and nickname are answered; the real get_user_info reply also
					// carries fields such as gender and figure URLs.
					listener.onComplete(new JSONObject().put("ret", 0).put("msg", "").put("nickname", nickname));
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
				}
			}
		});
	}
}
