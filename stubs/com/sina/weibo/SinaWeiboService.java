/*
 * Stand-in for the Sina Weibo service (a sign-in and posting service that can't be reached here),
 * the endpoint the app's copy of the Weibo SDK (cn.com.zalvidor.android.hntour.weibo) talks to.
 * Its authorize page is the stand-in sign-in page: a typed name gives an OAuth token carrying the
 * name (oauth_token, oauth_token_secret, user_id), else the authorisation is cancelled. API calls
 * are answered from the token and the parameters: users/show.json gives the token's user,
 * statuses/update.json and statuses/upload.json post a status (upload needs an existing pic file)
 * and keep it in memory. Errors answer {"error":…,"error_code":…}. No real account.
 */
package com.sina.weibo;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.SignInDialog;

public final class SinaWeiboService {

	public interface AuthListener {
		void onComplete(Bundle values);

		void onCancel();
	}

	private static final List<JSONObject> POSTS = new ArrayList<JSONObject>();

	private SinaWeiboService() {
	}

	public static void authorize(Activity activity, final AuthListener listener) {
		SignInDialog.show(activity, "新浪微博", new SignInDialog.Listener() {
			public void onSignIn(String name) {
				Bundle values = new Bundle();
				values.putString("oauth_token", SignInDialog.token("sina", name));
				// The secret is random and request never reads it, while the real OAuth service
				// checks calls signed with it.
				values.putString("oauth_token_secret", Long.toHexString(new SecureRandom().nextLong()));
				values.putString("user_id", String.valueOf(SignInDialog.uid(name)));
				listener.onComplete(values);
			}

			public void onCancel() {
				listener.onCancel();
			}
		});
	}

	/** The JSON answer to a call of the API at url (its path ends in the API name). */
	public static synchronized String request(String url, Map<String, String> params, String method,
			String accessToken) {
		String name = SignInDialog.name("sina", accessToken);
		if (name == null) {
			return error("invalid access token", 1);
		}
		JSONObject user = new JSONObject();
		user.put("id", SignInDialog.uid(name));
		user.put("screen_name", name);
		// Only the token's own user is found here; the real users/show.json answers for any user
		// id.
		if (url.endsWith("/users/show.json")) {
			return user.getString("id").equals(params.get("uid")) ? user.toJSONString() : error("no such user", 2);
		}
		boolean upload = url.endsWith("/statuses/upload.json");
		// The method argument is never checked, so a GET posts too, where the real update and
		// upload calls need POST.
		if (!upload && !url.endsWith("/statuses/update.json")) {
			return error("no such api", 3);
		}
		String status = params.get("status");
		if (status == null || status.trim().length() == 0) {
			return error("status is empty", 4);
		}
		if (upload && (params.get("pic") == null || !new File(params.get("pic")).isFile())) {
			return error("pic file not found", 5);
		}
		JSONObject post = new JSONObject();
		post.put("id", POSTS.size() + 1);
		post.put("text", status);
		if (upload) {
			post.put("pic", params.get("pic"));
		}
		post.put("user", user);
		POSTS.add(post);
		return post.toJSONString();
	}

	/** The statuses posted so far, oldest first. */
	public static synchronized List<JSONObject> getPosts() {
		return new ArrayList<JSONObject>(POSTS);
	}

	private static String error(String error, int code) {
		JSONObject o = new JSONObject();
		o.put("error", error);
		o.put("error_code", code);
		return o.toJSONString();
	}
}
