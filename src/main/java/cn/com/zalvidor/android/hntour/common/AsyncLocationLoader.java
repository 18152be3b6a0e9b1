/*
 * Returns the newest last-known location over all enabled providers at once. It also registers one
 * listener on every enabled provider and calls back once, with the first new fix that arrives from
 * any of them.
 */
package cn.com.zalvidor.android.hntour.common;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * 定位：先返回最近一次的位置，新位置到达后回调一次
 */
public class AsyncLocationLoader {

	public interface LocationCallback {
		void locationLoaded(Location location);
	}

	/**
	 * @return 最近一次的位置，没有时为 null
	 */
	public Location loadLocation(Activity activity, final LocationCallback callback) {
		final LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		LocationListener listener = new LocationListener() {
			private boolean loaded;

			public void onLocationChanged(Location location) {
				// removeUpdates unregisters this listener from every provider it was registered
				// on, so the first fix ends all updates.
				manager.removeUpdates(this);
				// 同一位置可能经几个 provider 同时到达，只回调第一次
				if (!loaded) {
					loaded = true;
					callback.locationLoaded(location);
				}
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		// With no enabled provider the loop does not run: the method returns null and the callback
		// never fires.
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			// Keeps the fix with the latest timestamp, so a stale GPS fix loses to a newer network
			// fix.
			if (location != null && (last == null || location.getTime() > last.getTime())) {
				last = location;
			}
			// Zero minimum time and distance ask for the first fix as soon as possible. The
			// listener is called on the calling thread's looper, which must exist.
			manager.requestLocationUpdates(provider, 0, 0, listener);
		}
		return last;
	}
}
