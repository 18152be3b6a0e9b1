/*
 * A process-wide holder for the current access token. Authorization goes through the Sina Weibo
 * SDK and stores the resulting token. API responses are checked for an error_code field, which is
 * turned into a WeiboException.
 */
package cn.com.zalvidor.android.hntour.weibo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.SinaWeiboService;

/**
 * 新浪微博 SDK 的入口：当前令牌、授权、调用微博 API。
 */
public class Weibo {

	public static final String SERVER = "https://api.weibo.com/2/";

	private static Weibo mWeiboInstance;

	private Token mAccessToken;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized Weibo getInstance() {
		if (mWeiboInstance == null) {
			mWeiboInstance = new Weibo();
		}
		return mWeiboInstance;
	}

	public Token getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(Token token) {
		mAccessToken = token;
	}

	/**
	 * 打开授权页。用户同意后令牌成为当前令牌，listener.onComplete 得到 oauth_token、
	 * oauth_token_secret 和 user_id；用户取消时 listener.onCancel。
	 */
	public void authorize(Activity activity, final WeiboDialogListener listener) {
		SinaWeiboService.authorize(activity, new SinaWeiboService.AuthListener() {

			@Override
			public void onComplete(Bundle values) {
				// The token is stored before the caller's listener runs, so the listener already
				// sees it as current.
				setAccessToken(new Token(values.getString("oauth_token"), values.getString("oauth_token_secret")));
				listener.onComplete(values);
			}

			@Override
			public void onCancel() {
				listener.onCancel();
			}
		});
	}

	/**
	 * 调用 url 处的微博 API，返回服务的 JSON 文本。服务返回 error_code 时抛出 WeiboException。
	 */
	public String request(Context context, String url, WeiboParameters params, String httpMethod, Token token)
			throws WeiboException {
		String response = SinaWeiboService.request(url, params.getParams(), httpMethod,
				token == null ? null : token.getToken());
		// The reply is parsed only to check for an error; callers get the raw text back.
		JSONObject json = JSON.parseObject(response);
		if (json.containsKey("error_code")) {
			// The message is the service's error text followed by its code in brackets.
			throw new WeiboException(json.getString("error") + " (" + json.getString("error_code") + ")");
		}
		return response;
	}
}
