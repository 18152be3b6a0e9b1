/*
 * Starts system apps through implicit intents: the browser with ACTION_VIEW for a URL, and the
 * dialer with ACTION_DIAL and a "tel:" number, which shows the number without placing the call.
 */
package cn.com.zalvidor.android.hntour.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 启动系统应用：浏览器、拨号
 */
public class StartSystemAppUtil {

	public static void openSite(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * 打开拨号界面
	 */
	public static void callNum(Context context, String phone) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
