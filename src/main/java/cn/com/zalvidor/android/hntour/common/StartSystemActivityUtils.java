/*
 * Opens route navigation in an installed map app by building a URI in that app's scheme and
 * pinning the intent to its package. Two builders pass the points as "lat,lng" strings, and one
 * passes each coordinate as a separate parameter. When the pinned package is absent, start shows a
 * toast naming the app instead of throwing.
 */
package cn.com.zalvidor.android.hntour.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.services.core.LatLonPoint;

/**
 * 用第三方地图应用导航（坐标为高德坐标）
 */
public class StartSystemActivityUtils {

	public static void startBaiduMapNavigation(Activity activity, LatLonPoint start, LatLonPoint end) {
		// coord_type=gcj02 tells the receiving app that the coordinates are GCJ-02, the system
		// LatLonPoint values use here.
		start(activity, "baidumap://map/direction?origin=" + latLng(start) + "&destination="
				+ latLng(end) + "&coord_type=gcj02&mode=driving", "com.baidu.BaiduMap", "百度地图");
	}

	public static void startGaodeMapNavigation(Activity activity, LatLonPoint start, LatLonPoint end) {
		start(activity, "androidamap://route?sourceApplication=hntour&slat=" + start.getLatitude()
				+ "&slon=" + start.getLongitude() + "&dlat=" + end.getLatitude() + "&dlon="
				+ end.getLongitude() + "&dev=0&t=0", "com.autonavi.minimap", "高德地图");
	}

	public static void starTengxunMapNavigation(Activity activity, LatLonPoint start, LatLonPoint end) {
		start(activity, "qqmap://map/routeplan?type=drive&fromcoord=" + latLng(start) + "&tocoord="
				+ latLng(end) + "&referer=hntour", "com.tencent.map", "腾讯地图");
	}

	private static String latLng(LatLonPoint point) {
		return point.getLatitude() + "," + point.getLongitude();
	}

	/** 没有安装该地图应用时提示 */
	private static void start(Activity activity, String uri, String packageName, String name) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		// setPackage limits resolution to that one app, so no chooser or other app takes the URI.
		// A missing app therefore ends in ActivityNotFoundException.
		intent.setPackage(packageName);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.show(activity, "没有安装" + name);
		}
	}
}
