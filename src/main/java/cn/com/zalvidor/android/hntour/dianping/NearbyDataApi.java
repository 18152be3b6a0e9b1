/*
 * Wraps calls to the Dianping JSON API as static helpers. Each method takes a DianPingJsonDataApi
 * from getInstance and sets request parameters with addParams before calling getResult or
 * getMethodResult with an endpoint path, so parameters must be added before the call. The JSON is
 * then parsed with fastjson into Businesses objects, DianpingComment objects or a category map.
 * Apart from getNear, failures are caught and printed, and the method returns null or an empty or
 * partial result instead of throwing.
 */
package cn.com.zalvidor.android.hntour.dianping;

import android.location.Location;

import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.domain.Businesses;
import cn.com.zalvidor.android.hntour.domain.DianpingComment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpException;

public class NearbyDataApi extends DianPingJsonDataApi {
	
	/**
	 * Requests a single business by a fixed id and returns the raw response string unparsed; HTTP
	 * and IO errors propagate to the caller.
	 */
	public static String getNear() throws HttpException, IOException
	{
		DianPingJsonDataApi dataApi = getInstance();
		dataApi.addParams("business_id", "537509");
		dataApi.addParams("platform", "2");
		dataApi.addParams("format", "json");
		return dataApi.getResult("business/get_single_business");
	}
	
	public static List<Businesses> getBusinesses(Location location,String type,String city,Integer radius,String keyWord,String sort,String page,String searchType)
	{
		List<Businesses> businesses = null;
		DianPingJsonDataApi dataApi = getInstance();
		// A known location sends coordinates, offset_type and an optional radius instead of the
		// city; the city is sent only when location is null.
		if(location!=null){
			dataApi.addParams("latitude", location.getLatitude()+"");
			dataApi.addParams("longitude", location.getLongitude()+"");
			dataApi.addParams("offset_type", "1");
			if(radius!=null){
				dataApi.addParams("radius", ""+radius);
			}
		}else{
			dataApi.addParams("city", city);
		}
		// The searchType argument is sent as the category, while type is never sent and is only
		// stamped on each parsed result below.
		dataApi.addParams("category", searchType);
		dataApi.addParams("limit", "40");
		dataApi.addParams("sort", sort);
		dataApi.addParams("page", page);
		// The keyword is sent only when AppMothod.isEmpty reports it as non-empty.
		if(!AppMothod.isEmpty(keyWord)){
			dataApi.addParams("keyword", keyWord);
		}
		
		// Returns null both when the response has no businesses and on any failure, including a
		// null response object, so callers must handle null as well as a list of up to 40 entries.
		try {
			JSONObject jsonObject = dataApi.getMethodResult("business/find_businesses");
			JSONArray jsonArray = jsonObject.getJSONArray("businesses");
			if(jsonArray!=null&&jsonArray.size()>0)
			{
				businesses = new ArrayList<Businesses>();
				for (int i = 0; i < jsonArray.size(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					Businesses businessesObj = JSON.toJavaObject(jsonObject, Businesses.class);
					businessesObj.setType(type);
					businesses.add(businessesObj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return businesses;
		
	}
	
	/**
	 * Returns second-level category names mapped to lists of their third-level names, in response
	 * order because of the LinkedHashMap. The result is null when the response is null, and empty
	 * when nothing matches or a failure happens before any entry is added.
	 */
	public static Map<String, List<String>> getCategories(String categoryName,String cityName){
		Map<String,List<String>> map=new LinkedHashMap<String, List<String>>();
		DianPingJsonDataApi api=getInstance();
		try {
			api.addParams("city", cityName);
			JSONObject jo=api.getMethodResult("metadata/get_categories_with_businesses");
			if(jo==null){
				return null;
			}
			JSONArray array =jo.getJSONArray("categories");
			if(array!=null&&!array.isEmpty()){
				for(int i=0;i<array.size();i++){
					JSONObject cate=array.getJSONObject(i);
					// Every top-level entry whose name equals categoryName contributes entries; a
					// repeated subcategory name replaces the earlier list through map.put.
					if (categoryName.equals(cate.getString("category_name"))) {
						JSONArray cArray=cate.getJSONArray("subcategories");
						if(cArray!=null&&cate.size()>0){
							for(int j=0;j<cArray.size();j++){
								JSONObject subCate=cArray.getJSONObject(j);
								String cateName=subCate.getString("category_name");
								JSONArray subArray=subCate.getJSONArray("subcategories");
								// A subcategory without its own subcategories still gets a key,
								// mapped to an empty list.
								List<String> subList=new ArrayList<String>();
								if(subArray!=null&&subArray.size()>0){
									for(int k=0;k<subArray.size();k++){
										subList.add(subArray.getString(k));
									}
								}
								map.put(cateName, subList);
							}
						}
					}
				}
			}
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * Converts each object in the reviews array to a DianpingComment by fastjson field matching.
	 * The method returns null when there are no reviews, the response is null or any exception
	 * occurs.
	 */
	public static List<DianpingComment> getDianpingComment(String businessId)
	 {
		 List<DianpingComment> dianpingComments = null;
		 DianPingJsonDataApi dataApi = getInstance();
		 dataApi.addParams("business_id", businessId);
		 try {
			 JSONObject jsonObject = dataApi.getMethodResult("review/get_recent_reviews");
			 if(jsonObject!=null)
			 {
				 JSONArray jsonArray = jsonObject.getJSONArray("reviews");
				 if(jsonArray!=null&&jsonArray.size()>0)
				 {
					 dianpingComments = new ArrayList<DianpingComment>();
					 for (int i = 0; i < jsonArray.size(); i++) {
						 jsonObject = jsonArray.getJSONObject(i);
						 dianpingComments.add(JSON.toJavaObject(jsonObject, DianpingComment.class));
					 }
				 }
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dianpingComments;
	 }

}
