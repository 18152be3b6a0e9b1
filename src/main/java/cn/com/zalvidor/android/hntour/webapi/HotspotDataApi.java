/*
 * Fetches scenic-spot data from the server through JsonDataApi. Each method takes the instance
 * from JsonDataApi.getInstance, adds its request parameters, posts to a URL built by getUrl from
 * the "hotspot" action and a method name, and turns the JSON reply into Hotspot objects with
 * fastjson. Every method catches any exception, prints it and returns null. The list methods also
 * return null when the reply's "list" array is missing or empty, so callers must test for null
 * rather than for an empty list. getList also keeps, in the local database, the sync date the
 * server last sent for each distinct set of query values, and sends it back on the next call.
 */
package cn.com.zalvidor.android.hntour.webapi;

import android.content.Context;
import android.location.Location;

import cn.com.zalvidor.android.hntour.common.DatabaseHelper;
import cn.com.zalvidor.android.hntour.common.HenanConstant;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.Img;
import cn.com.zalvidor.android.hntour.domain.UpdateConnect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 景区相关接口
 * 
 */
public class HotspotDataApi extends JsonDataApi {

	/**
	 * location must be non-null, since its coordinates are read before the try block. The numeric
	 * arguments are sent as decimal strings, e.g. number 20 becomes "20".
	 */
	public static List<Hotspot> getHotspotList(Location location, String hotspotTypes, String area, String parentId, 
			int model, int number,String distance,String searchKey) {
		List<Hotspot> hotspotList = null;
		
		String urlStr = getUrl("hotspot", "hotList");
		JsonDataApi api = JsonDataApi.getInstance();
		
		api.addParam("lag", location.getLatitude()+"");// 纬度
		api.addParam("lng", location.getLongitude()+"");// 经度
		api.addParam("hotspotTypes", hotspotTypes);//景区类型  
		api.addParam("districtCode", area);//地区
		api.addParam("parentId", parentId);  //父区域
		api.addParam("dis", distance);  //距离
		api.addParam("keyname", searchKey);//搜索关键字
		api.addParam("limit", number+"");	//条数
		
		try {
			// A null reply makes the next line throw, and the catch turns that into a null return.
			JSONObject result = api.postForJsonResult(urlStr);
			JSONArray array = result.getJSONArray("list");
			if (array != null && !array.isEmpty()) {
				hotspotList = new ArrayList<Hotspot>();
				
				Iterator<Object> it = array.iterator();
				while (it.hasNext()) {
					JSONObject jsonObj = (JSONObject) it.next();
					Hotspot newHotspot = JSONObject.toJavaObject(jsonObj, Hotspot.class);
					hotspotList.add(newHotspot);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return hotspotList;
	}
	
	/**
	 * Posts to the "list" method rather than "hotList" and sends only city, keyword and limit; the
	 * reply is mapped the same way as in getHotspotList.
	 */
	public static List<Hotspot> searchHotspotList(int number,String cityId,String searchKey) {
		List<Hotspot> hotspotList = null;
		
		String urlStr = getUrl("hotspot", "list");
		JsonDataApi api = JsonDataApi.getInstance();
		
		api.addParam("cityId", cityId);  //城市id
		api.addParam("keyname", searchKey);//搜索关键字
		api.addParam("limit", number+"");	//条数
		
		try {
			JSONObject result = api.postForJsonResult(urlStr);
			JSONArray array = result.getJSONArray("list");
			if (array != null && !array.isEmpty()) {
				hotspotList = new ArrayList<Hotspot>();
				
				Iterator<Object> it = array.iterator();
				while (it.hasNext()) {
					JSONObject jsonObj = (JSONObject) it.next();
					Hotspot newHotspot = JSONObject.toJavaObject(jsonObj, Hotspot.class);
					hotspotList.add(newHotspot);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return hotspotList;
	}

	/**
	 * 获取景区列表
	 * 
	 * @param hotspotType
	 *            景区类型
	 * @param areaType
	 *            地区类型
	 * @param numberCode
	 *            栏目编号
	 * */
	public static List<Hotspot> getList(String hotspotType, String areaType, String numberCode,String city,String parentId,Context context) {
		List<Hotspot> hotspotList = null;

		String urlStr = getUrl("hotspot", "list");
		JsonDataApi api = JsonDataApi.getInstance();


		api.addParam("typeCode", hotspotType); //景区类型 
		api.addParam("districtCode", areaType); //地区类型 
		api.addParam("channelCode", numberCode); //栏目编号
		// city must be non-null. When it equals the string form of HenanConstant.HENAN_ID_LONG the
		// request sends recommend=1 and no cityId; otherwise it filters by cityId.
		if(city.equals(String.valueOf(HenanConstant.HENAN_ID_LONG))){
			api.addParam("recommend", "1");
		}else{
			api.addParam("cityId", city);
		}
		api.addParam("parentId", parentId);
		
		UpdateConnect updateConnect = new UpdateConnect();
		updateConnect.setConnectUrl(urlStr);
		// The sync record is keyed by the URL plus the plain concatenation of the query values,
		// e.g. city "7", areaType "a", numberCode "b", hotspotType "c" and parentId "d" give
		// "7abcd"; a null value appears as the text "null".
		updateConnect.setAnotherCondition(city+areaType+numberCode+hotspotType+parentId);
		DatabaseHelper dh = OpenHelperManager.getHelper(context,
				DatabaseHelper.class);
	
		
		try {
			// Looks up stored UpdateConnect rows that match the values set on the example object,
			// and uses only the first match.
			List<UpdateConnect> list = dh.getConnectDao().queryForMatchingArgs(
					updateConnect);
			if (list != null && list.size() > 0) {
				UpdateConnect daoConnect = list.get(0);
				String date = daoConnect.getUpdateDate();
				if (date!=null&&!date.equals("")) {
					api.addParam("sycDate", date);
					// 有同步时间时沿用已保存的记录
					updateConnect = daoConnect;
				}
			}
			JSONObject result = api.postForJsonResult(urlStr);
			 // A non-empty sycDate from the server is saved with createOrUpdate, on either the
			 // reused stored record or the new one built above, so the next call with the same
			 // values sends it as sycDate.
			 String dateTime = result.getString("sycDate");
			if(dateTime != null && !dateTime.equals("")){
				updateConnect.setUpdateDate(dateTime);
				dh.getConnectDao().createOrUpdate(updateConnect);
			}
			JSONArray array = result.getJSONArray("list");
			if (array != null && array.size() > 0) {
				hotspotList = new ArrayList<Hotspot>();
				Iterator<Object> it = array.iterator();
				while (it.hasNext()) {
			
					JSONObject jsonObj = (JSONObject) it.next();
					Hotspot newHotspot = JSONObject.toJavaObject(jsonObj, Hotspot.class);
					
					hotspotList.add(newHotspot);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hotspotList;
	}

	/**
	 * 获取景区详情
	 * 
	 * @param hotspotId
	 *            景区id
	 * */
	public static Hotspot getHotspotDetail(Long hotspotId) {
		Hotspot hotspot = null;
		JsonDataApi api = JsonDataApi.getInstance();
		api.addParam("id", hotspotId+"");
		try {
			// Posts the id to the "view" method; the reply carries the spot under "hotspot" and
			// its pictures under "imgList".
			JSONObject jsonObject = api
					.postForJsonResult(getUrl("hotspot", "view"));
			if (jsonObject != null) {
				JSONObject j = jsonObject.getJSONObject("hotspot");
				hotspot = JSONObject.toJavaObject(j,Hotspot.class);
				
				JSONArray jsonArray = jsonObject.getJSONArray("imgList");
				// Images are attached only when imgList is non-empty, each one linked to this
				// hotspot's id with type HOTSPOT_IMG_TYPE.
				if(jsonArray != null && jsonArray.size() > 0){
					List<Img> images = new ArrayList<Img>();
					for(int i = 0;i < jsonArray.size();i++){
						JSONObject jo = jsonArray.getJSONObject(i);
						Img img = JSON.toJavaObject(jo, Img.class);
						img.setObjId(hotspot.getId());
						img.setType(Img.HOTSPOT_IMG_TYPE);
						images.add(img);
					}
					hotspot.setImgs(images);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hotspot;
	}
}
