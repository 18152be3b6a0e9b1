/*
 * Reads device state from the system services at each call: whether GPS or network location is
 * enabled, and whether Wi-Fi is connected. Nothing is cached.
 */
package cn.com.zalvidor.android.hntour.common;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 设备状态：定位服务、WIFI
 */
public class DeviceStatusInfo {

	public static boolean isGPSEnable(Context context) {
		return locationManager(context).isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * @return 网络定位是否开启
	 */
	public static boolean isAGPSEnable(Context context) {
		return locationManager(context).isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// No Wi-Fi network info counts as not connected.
		return info != null && info.isConnected();
	}

	private static LocationManager locationManager(Context context) {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}
}
