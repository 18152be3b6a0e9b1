/*
 * Stand-in for the Amap search SDK 2.x (a geocode server that can't be had here): answers on the
 * main thread through the listener, rCode 0. Geocoding looks the name up in a small table of
 * places (a place whose name contains the query, or is contained in it), else an empty list.
 * Reverse geocoding names the nearest table place within the query's radius, else gives the
 * point's own coordinates as the address.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.Path;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	/** Name, address and point (GCJ-02) of each place the stand-in knows. */
	private static final Object[][] PLACES = {
			{ "二七广场", "河南省郑州市二七区二七广场", 34.7536, 113.6656 },
			{ "郑州火车站", "河南省郑州市二七区郑州火车站", 34.7457, 113.6585 },
			{ "河南博物院", "河南省郑州市金水区农业路8号河南博物院", 34.7880, 113.6715 },
			{ "少林寺", "河南省登封市少林寺", 34.5082, 112.9355 },
			{ "龙门石窟", "河南省洛阳市洛龙区龙门石窟", 34.5561, 112.4743 },
			{ "白马寺", "河南省洛阳市洛龙区白马寺", 34.7225, 112.6005 },
			{ "清明上河园", "河南省开封市龙亭区清明上河园", 34.8124, 114.3402 },
			{ "云台山", "河南省焦作市修武县云台山", 35.4319, 113.3787 },
			{ "殷墟", "河南省安阳市殷都区殷墟", 36.1284, 114.3165 } };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		String name = query.getLocationName();
		final List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
		for (Object[] p : PLACES) {
			if (name != null && name.length() > 0 && (((String) p[0]).contains(name) || name.contains((String) p[0]))) {
				found.add(new GeocodeAddress((String) p[1], point(p)));
			}
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onGeocodeSearched(new GeocodeResult(found), 0);
			}
		});
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		LatLonPoint at = query.getPoint();
		String address = String.format("北纬%.5f，东经%.5f", at.getLatitude(), at.getLongitude());
		float nearest = query.getRadius();
		for (Object[] p : PLACES) {
			float d = Path.metres(at, point(p));
			if (d <= nearest) {
				nearest = d;
				address = p[1] + "附近";
			}
		}
		final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(address));
		handler.post(new Runnable() {
			public void run() {
				listener.onRegeocodeSearched(result, 0);
			}
		});
	}

	private static LatLonPoint point(Object[] place) {
		return new LatLonPoint((Double) place[2], (Double) place[3]);
	}
}
