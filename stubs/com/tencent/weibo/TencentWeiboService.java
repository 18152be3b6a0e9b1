/*
 * Stand-in for the Tencent Weibo service (a sign-in service that can't be reached here). Its
 * authorize page is the stand-in sign-in page: a typed name gives an access token carrying the
 * name, else the authorisation is cancelled. user/info answers the token's user as
 * {"ret":0,"data":{"name":…,"nick":…}}, or {"ret":3,"msg":…} for a token it did not give.
 * No real account.
 */
package com.tencent.weibo;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import standin.SignInDialog;

public final class TencentWeiboService {

	public interface AuthListener {
		void onComplete(String accessToken);

		void onCancel();
	}

	private TencentWeiboService() {
	}

	public static void authorize(Activity activity, final AuthListener listener) {
		SignInDialog.show(activity, "腾讯微博", new SignInDialog.Listener() {
			public void onSignIn(String name) {
				listener.onComplete(SignInDialog.token("tqq", name));
			}

			public void onCancel() {
				listener.onCancel();
			}
		});
	}

	/** The JSON answer of user/info for the access token. */
	public static String userInfo(String accessToken) {
		String name = SignInDialog.name("tqq", accessToken);
		JSONObject o = new JSONObject();
		if (name == null) {
			o.put("ret", 3);
			o.put("msg", "invalid access token");
			return o.toJSONString();
		}
		JSONObject data = new JSONObject();
		data.put("name", "t" + SignInDialog.uid(name));
		data.put("nick", name);
		o.put("ret", 0);
		o.put("data", data);
		return o.toJSONString();
	}
}
