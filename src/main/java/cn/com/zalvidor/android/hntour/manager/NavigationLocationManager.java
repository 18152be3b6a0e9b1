/*
 * Obtains one device position and reports it, with the destination given at construction, as the
 * start and end of a route. The constructor subscribes to live updates on every enabled provider
 * and also queues the newest last-known fix, if there is one. The first location to reach
 * onLocationChanged, whether queued or live, is the only one delivered.
 */
package cn.com.zalvidor.android.hntour.manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;

/**
 * 定位 manager：设备的定位点作为导航起点，终点由调用者给出。
 * 只定位一次（最近一次的位置，没有时等第一个新位置），之后自己停止，因为没有生命周期会来停止它。
 */
public class NavigationLocationManager implements LocationListener {

	private LocationManager manager;

	private LatLonPoint startPoint, endPoint;

	private OnLocationResultListener listener;

	/**
	 * 须在主线程创建：位置在主线程回调。监听者在构造之后才收到位置。
	 *
	 * @param aMap 起点与终点由路线图层画在地图上，这里不画
	 */
	public NavigationLocationManager(Context context, LatLonPoint endPoint, AMap aMap,
			OnLocationResultListener listener) {
		this.endPoint = endPoint;
		this.listener = listener;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			// Keeps the fix with the greatest timestamp, so an older fix from one provider never
			// beats a newer one from another.
			if (location != null && (last == null || location.getTime() > last.getTime())) {
				last = location;
			}
			// Zero time and zero distance ask for every update; all of them are removed once the
			// first fix is handled.
			manager.requestLocationUpdates(provider, 0, 0, this);
		}
		if (last != null) {
			final Location fix = last;
			// Posting instead of calling directly means the listener gets the fix only after the
			// constructor has returned.
			new Handler().post(new Runnable() {
				public void run() {
					onLocationChanged(fix);
				}
			});
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (listener == null) {
			return;
		}
		manager.removeUpdates(this);
		OnLocationResultListener l = listener;
		// Cleared before the callback, so any update that is still queued returns early and the
		// result is reported once.
		listener = null;
		setStartPoint(new LatLonPoint(location.getLatitude(), location.getLongitude()));
		l.onLocationChanged(startPoint, endPoint);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	public LatLonPoint getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(LatLonPoint startPoint) {
		this.startPoint = startPoint;
	}

	public LatLonPoint getEndPoint() {
		return endPoint;
	}

	public interface OnLocationResultListener {
		public void onLocationChanged(LatLonPoint startPoint, LatLonPoint endPoint);
	}
}
