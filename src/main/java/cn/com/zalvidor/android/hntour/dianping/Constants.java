/*
 * Holds two static string constants, an application key and secret.
 */
package cn.com.zalvidor.android.hntour.dianping;

public class Constants {

	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String APP_SECRET = "YOUR_APP_SECRET";
}
