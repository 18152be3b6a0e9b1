/*
 * Sends a device location's latitude and longitude to the "fromEarthToMars" action under "geo" on
 * the getLeziyouUrl host. It returns a new Location built from the converted coordinates in the
 * reply.
 */
package cn.com.zalvidor.android.hntour.webapi;

import android.location.Location;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

public class GetOffsetLocation extends JsonDataApi{

	private final static String ACTION_NAME="geo";
 
	
	/**
	 * 调用接口获得火星坐标。
	 */
	public Location getLocationOffset(Location earthLocation){
		Log.w("offectLocation", earthLocation.getLongitude()+""+earthLocation.getLatitude());
		// This Location is returned even if the call fails. It then keeps only the values set
		// before the failure, and Location's default is 0, 0.
		Location marsLocation=new Location("");
		JsonDataApi json=getInstance();
		json.addParam("latitude", earthLocation.getLatitude()+"");
		json.addParam("longitude", earthLocation.getLongitude()+"");
		try {
			JSONObject jo=json.postForJsonResult(getLeziyouUrl(ACTION_NAME, "fromEarthToMars"));
			// Both coordinates arrive as strings inside "geoLatLng" and are parsed with
			// Double.parseDouble.
			jo=jo.getJSONObject("geoLatLng");
			marsLocation.setLongitude(Double.parseDouble(jo.getString("longitude")));
			marsLocation.setLatitude(Double.parseDouble(jo.getString("latitude")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.w("offectLocation", marsLocation.getLongitude()+""+marsLocation.getLatitude());
		return marsLocation;
	}
}
