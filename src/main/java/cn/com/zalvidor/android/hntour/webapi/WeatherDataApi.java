/*
 * Gets a city's forecast by POSTing its weatherId to the weather server and converting the reply's
 * weather object.
 */
package cn.com.zalvidor.android.hntour.webapi;

import cn.com.zalvidor.android.hntour.domain.Weather;

import com.alibaba.fastjson.JSONObject;

/**
 * 天气接口（天气服务器，图标也在该服务器上）
 */
public class WeatherDataApi extends JsonDataApi {

	private static final String WEATHER_URL = "http://api.tour-weather.example/api/weather/forecast";

	/**
	 * 取城市七天预报，失败或没有该城市时返回 null
	 * 
	 * @param weatherId
	 *            城市天气编号（City.weatherId）
	 */
	public static Weather getWeatherInfo(String weatherId) {
		JsonDataApi api = getInstance();
		api.addParam("weatherId", weatherId);
		try {
			JSONObject jo = api.postForJsonResult(WEATHER_URL);
			// A reply without a weather object gives null, like an error.
			if (jo != null && jo.getJSONObject("weather") != null) {
				return JSONObject.toJavaObject(jo.getJSONObject("weather"), Weather.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
