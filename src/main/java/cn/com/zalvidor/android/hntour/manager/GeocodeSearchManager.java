/*
 * Wraps one GeocodeSearch client for lookups in both directions: reverseGeocode turns coordinates
 * into an address, and geocode turns a name into locations. Both requests run asynchronously. The
 * client calls back into this object, which forwards each result to the single listener given at
 * construction. Reverse results are reduced to one address string, with a fixed fallback text.
 */
package cn.com.zalvidor.android.hntour.manager;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 逆地理编码和地理编码 manager 
 */
public class GeocodeSearchManager implements GeocodeSearch.OnGeocodeSearchListener{
	private Context activity;

	private GeocodeSearch geocoderSearch;

	private OnGeocodeResultListener listener;
	
	public GeocodeSearchManager(Context activity,OnGeocodeResultListener listener) {
		this.activity = activity;
		this.listener = listener;
		//初始化地理编码
		geocoderSearch = new GeocodeSearch(activity);
		// Registering this object means results reach the listener only through the two callbacks
		// below, which call it without a null check.
		geocoderSearch.setOnGeocodeSearchListener(this);
	}
	
	/**
	 * 逆地理编码
	 *
	 * @param latitude 纬度
	 * @param longitude 经度
	 */
	public void reverseGeocode(double latitude,double longitude){
		
		//第一个参数表示一个Latlng，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        LatLonPoint latLonPoint = new LatLonPoint(latitude,longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);
        // Nothing is returned here; the address arrives later through onRegeocodeSearched.
        geocoderSearch.getFromLocationAsyn(query);
	}
	/**
	 * geocoder
	 * @param name
	 */
	public void geocode(String name){
		//name表示地址，第二个参数表示查询城市
		GeocodeQuery query = new GeocodeQuery(name, null);
		geocoderSearch.getFromLocationNameAsyn(query);
	}


	/**
	 * 地理编码查询回调
	 *
	 * @param result 地理编码查询结果
	 * @param rCode  错误码
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode){
		// Results go through as they are, including failures and null results, so checking rCode
		// is left to the listener.
		listener.onGeocodeSearched(result, rCode);
	}
	/**
	 * 逆地理编码查询回调
	 *
	 * @param result 逆地理编码查询结果
	 * @param rCode  错误码
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode){
		String address = "地址不详";
		// The fallback text stays unless the code is 0 and every link down to the formatted
		// address is non-null.
		if(rCode == 0){
			if(result!=null&&result.getRegeocodeAddress()!=null&&result.getRegeocodeAddress().getFormatAddress()!=null){
				address = result.getRegeocodeAddress().getFormatAddress();
			}
		}
		listener.onRegeocodeSearched(address);
	}
	
	public interface OnGeocodeResultListener{
		public void onGeocodeSearched(GeocodeResult result, int rCode);
		public void onRegeocodeSearched(String address);
	}
}
