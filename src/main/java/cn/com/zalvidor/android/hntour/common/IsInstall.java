/*
 * Reports whether a package is installed: isAvilible asks PackageManager for the package info and
 * treats NameNotFoundException as not installed.
 */
package cn.com.zalvidor.android.hntour.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查应用是否安装
 */
public class IsInstall {

	public boolean isAvilible(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
