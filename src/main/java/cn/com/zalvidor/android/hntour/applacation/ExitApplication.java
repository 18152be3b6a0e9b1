/*
 * Lets pages register themselves through a shared instance; the list itself lives in AppCache, and
 * AppCache.exitApp finishes them all.
 */
package cn.com.zalvidor.android.hntour.applacation;

import android.app.Activity;

import cn.com.zalvidor.android.hntour.common.AppCache;

/**
 * 登记打开的页面；退出应用时 AppCache.exitApp 把它们一起关闭
 */
public class ExitApplication {

	private static final ExitApplication instance = new ExitApplication();

	public static ExitApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		AppCache.addActivity(activity);
	}
}
