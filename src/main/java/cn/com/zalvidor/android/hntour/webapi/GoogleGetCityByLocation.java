/*
 * Queries Google's public geocoding services in two directions, putting every parameter in the URL
 * query string and handing it to postForJsonResult. getCityByLocation returns the raw
 * reverse-geocoding reply for a Location. getLocationByCityName resolves a city name to a
 * Location. Both return null when the call or parsing throws.
 */
package cn.com.zalvidor.android.hntour.webapi;

import android.location.Location;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class GoogleGetCityByLocation extends JsonDataApi{

	private final static String LANGUAGE="zh-CN";
	public static final String googleaddress = "http://maps.google.com/maps/geo?output=json&key=YOUR_API_KEY&q=";

	private final static String GOOGLEAPIURL="http://maps.google.com/maps/api/geocode/json";
	
	public static JSONObject getCityByLocation(Location location){
		JSONObject jop=null;
		JsonDataApi json=getInstance();
		StringBuffer sb=new StringBuffer();
		sb.append(location.getLatitude()).append(",").append(location.getLongitude());
		// For latitude 34.75 and longitude 113.62 the URL ends
		// "json?latlng=34.75,113.62&language=zh-CN&sensor=true".
		String url=GOOGLEAPIURL+"?latlng="+sb.toString()+"&language="+LANGUAGE+"&sensor=true";
		try {
			jop=json.postForJsonResult(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jop;
	}
	
	/**
	 * 根据城市名称获得该城市的默认位置（经度纬度）
	 */
	public static Location getLocationByCityName(String city){
		Location location=null;
		StringBuffer sb = new StringBuffer();
		// The city name is appended directly after "q=" at the end of googleaddress.
		sb.append(googleaddress).append(city);
		Log.w("Url",sb.toString());
        try {
			JSONObject sJson = getInstance().postForJsonResult(sb.toString());
			// Only the first Placemark is used. A missing element throws, is caught, and leaves
			// location null.
			JSONArray cointArray=sJson.getJSONArray("Placemark").getJSONObject(0)
					.getJSONObject("Point")
					.getJSONArray("coordinates");
			// The coordinates array lists longitude first, so index 1 is latitude and index 0 is
			// longitude.
			Double lat =cointArray.getDouble(1);
			Double lon = cointArray.getDouble(0);
			Log.w("lat-lon", lat+"---"+lon);
			location=new Location("");
			location.setLatitude(lat);
			location.setLongitude(lon);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return location;
	}
	
	
	public static void main(String[] args) {
		System.out.print("5555");
	}
	
}
