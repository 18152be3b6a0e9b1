/*
 * Handles two social logins whose tokens persist through AppConfig. On the sina path,
 * sinaAuthorize either restores the saved token into the shared Weibo instance or runs the
 * authorize dialog and saves the results, then continues with next. sinaWeiboLogin uses it to
 * request the profile of the stored uid. The qq path is synchronous and only reads the saved
 * token. Every method reaches AppConfig through the OpenHelperManager helper for the activity.
 */
package cn.com.zalvidor.android.hntour.common;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.domain.Member;
import cn.com.zalvidor.android.hntour.weibo.AsyncWeiboRunner;
import cn.com.zalvidor.android.hntour.weibo.DialogError;
import cn.com.zalvidor.android.hntour.weibo.Token;
import cn.com.zalvidor.android.hntour.weibo.Weibo;
import cn.com.zalvidor.android.hntour.weibo.WeiboDialogListener;
import cn.com.zalvidor.android.hntour.weibo.WeiboException;
import cn.com.zalvidor.android.hntour.weibo.WeiboParameters;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.tencent.weibo.TencentWeiboService;

/**
 * 新浪微博、腾讯微博登录。令牌保存在 AppConfig：新浪微博 sina_accesstoken、sina_tokensecret、
 * sina_uid，腾讯微博 qq_accesstoken。
 */
public class WeiboCommon {

	/**
	 * 新浪微博登录：保证已授权后取当前用户资料（users/show），返回的 JSON 在 UI 线程交给
	 * listener.onComplete，出错时交给 listener.onError。
	 */
	public static void sinaWeiboLogin(final Activity activity, final AsyncWeiboRunner.RequestListener listener) {
		sinaAuthorize(activity, new Runnable() {

			@Override
			public void run() {
				WeiboParameters params = new WeiboParameters();
				// This uid was stored by sinaAuthorize when the user first authorized. A restored
				// token reuses that earlier value.
				params.add("uid", config(activity).getStoreValue("sina_uid"));
				new AsyncWeiboRunner(Weibo.getInstance()).request(activity, Weibo.SERVER + "users/show.json", params,
						"GET", listener);
			}
		});
	}

	/**
	 * 保证新浪微博已授权，然后在 UI 线程运行 next。有保存的令牌就用它，否则打开授权页，用户同意后
	 * 保存令牌；用户取消时提示，不运行 next。
	 */
	public static void sinaAuthorize(final Activity activity, final Runnable next) {
		final AppConfig config = config(activity);
		String saved = config.getStoreValue("sina_accesstoken");
		// Only the access token decides whether the dialog is skipped; the secret is read as it
		// is.
		if (saved != null) {
			Weibo.getInstance().setAccessToken(new Token(saved, config.getStoreValue("sina_tokensecret")));
			next.run();
			return;
		}
		Weibo.getInstance().authorize(activity, new WeiboDialogListener() {

			@Override
			public void onComplete(Bundle values) {
				// The token and secret come from the shared Weibo instance, while the uid comes
				// from the dialog's result bundle.
				Token token = Weibo.getInstance().getAccessToken();
				config.setStore("sina_accesstoken", token.getToken());
				config.setStore("sina_tokensecret", token.getSecret());
				config.setStore("sina_uid", values.getString("user_id"));
				next.run();
			}

			@Override
			public void onError(DialogError e) {
				// On error, cancel or exception, next never runs, so the caller's listener
				// receives no callback at all.
				Toast.makeText(activity, "新浪微博授权失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
				Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Toast.makeText(activity, "新浪微博授权失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 腾讯微博登录，会阻塞，不要在 UI 线程调用。用保存的 qq_accesstoken 取用户资料（user/info）；
	 * 没有令牌或令牌无效时返回 null，无效的令牌同时删掉。
	 */
	public static Member tencentLogin(Activity activity) {
		AppConfig config = config(activity);
		String token = config.getStoreValue("qq_accesstoken");
		if (token == null) {
			return null;
		}
		JSONObject json = JSON.parseObject(TencentWeiboService.userInfo(token));
		// A ret other than 0 counts as an invalid token. The stored value is overwritten with
		// null, so later calls return null without a request.
		if (json.getIntValue("ret") != 0) {
			config.setStore("qq_accesstoken", null);
			return null;
		}
		// The Member is built from the whole profile JSON and tagged with TENCENT_WEIBO_TYPE.
		return new Member(json, HenanConstant.TENCENT_WEIBO_TYPE);
	}

	private static AppConfig config(Activity activity) {
		// A helper is obtained on every call; none is kept in a field.
		return AppConfig.getInstance(OpenHelperManager.getHelper(activity, DatabaseHelper.class));
	}
}
