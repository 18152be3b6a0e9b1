/*
 * Fetches tourism channels and platform messages from the web service and turns the JSON replies
 * into Channel, Img and Information objects with fastjson. Each method adds its parameters to the
 * object from getInstance, posts to a URL built by getUrl or getWuxiUrl, prints any exception and
 * returns null. getChannelList also reads and writes an UpdateConnect row in the local ORMLite
 * database, keyed by request URL and city. That row lets the last sync date go back to the server
 * as "sycDate".
 */
package cn.com.zalvidor.android.hntour.webapi;

import android.content.Context;
import android.util.Log;

import cn.com.zalvidor.android.hntour.common.DatabaseHelper;
import cn.com.zalvidor.android.hntour.domain.Channel;
import cn.com.zalvidor.android.hntour.domain.Img;
import cn.com.zalvidor.android.hntour.domain.Information;
import cn.com.zalvidor.android.hntour.domain.UpdateConnect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChannelDataAPi extends JsonDataApi {
	
	/**
	 * Returns null when the request fails or the reply's "list" is empty. Otherwise it returns one
	 * Channel per element, in reply order.
	 */
	public static List<Channel> getChannelList(Context context, Long cityId) {
		List<Channel> channels = null;
		String url = getUrl("channel", "list");
		JsonDataApi json = getInstance();
		json.addParam("cityId", cityId + "");
		// dbConnect does two jobs: it is the query template (URL plus city id) and the row saved
		// after a successful fetch.
		UpdateConnect dbConnect = new UpdateConnect();
		dbConnect.setConnectUrl(url);
		dbConnect.setObjId(cityId);
		DatabaseHelper dbHelper = OpenHelperManager.getHelper(context,
				DatabaseHelper.class);
		UpdateConnect daoConnect;
		List<UpdateConnect> tempList;
		try {
			// queryForMatchingArgs matches on the fields set in dbConnect, and only the first
			// match is used.
			tempList = dbHelper.getConnectDao().queryForMatchingArgs(dbConnect);
			if (tempList != null && !tempList.isEmpty()) {
				daoConnect = tempList.get(0);
				if (daoConnect != null) {
					if (daoConnect.getUpdateDate() != null
							&& !daoConnect.getUpdateDate().equals("")) {
						// Copying the stored id makes the later createOrUpdate overwrite this row
						// instead of inserting a second one for the same URL and city.
						dbConnect.setId(daoConnect.getId());
						json.addParam("sycDate", daoConnect.getUpdateDate());
						Log.w(url + "sycdate", daoConnect.getUpdateDate() + "");
					}
				}
			}
			JSONObject jo = json.postForJsonResult(url);
			String updateDate = jo.getString("sycDate");
			// A blank or missing sycDate in the reply leaves dbConnect's update date unset.
			if (updateDate != null && !updateDate.equals("")) {
				dbConnect.setUpdateDate(updateDate);
			}
			JSONArray liArray = jo.getJSONArray("list");
			if (liArray != null && liArray.size() > 0) {
				channels = new ArrayList<Channel>();
				Channel channel = null;
				for (Object object : liArray) {
					JSONObject j = (JSONObject) object;
					channel = JSONObject.toJavaObject(j, Channel.class);
					channels.add(channel);
				}
				// Sync state is saved only when at least one channel arrived, so an empty reply
				// keeps the previous date for the next call.
				dbHelper.getConnectDao().createOrUpdate(dbConnect);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channels;
	}
	
	/**
	 * Maps the "channel" object to a Channel and attaches an "imgList" only when that list is
	 * non-empty. Returns null when the reply is null or any step throws.
	 */
	public static Channel getChannelInfo(Long id) {
		Channel channel = null;
		JsonDataApi json = getInstance();
		json.addParam("id", "" + id);
		String url = getUrl("channel", "view");
		try {
			Log.d("result",url);
			JSONObject jo = json.postForJsonResult(url);
			if (jo != null) {
				channel = JSONObject.toJavaObject(jo.getJSONObject("channel"),
						Channel.class);
				JSONArray jsonArray = jo.getJSONArray("imgList");
				if (jsonArray != null && jsonArray.size() > 0) {
					List<Img> list = new ArrayList<Img>();
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject jobj = jsonArray.getJSONObject(i);
						Img img = JSONObject.toJavaObject(jobj, Img.class);
						list.add(img);
					}
					channel.setImgList(list);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}
	
	public static List<Channel> getWuxiChannelList() {
		JsonDataApi json = getInstance();
		List<Channel> chList = null;
		String url = getWuxiUrl("channel", "list");
		try {
			JSONObject jo = json.postForJsonResult(url);
			// Unlike getChannelList, a non-null reply always gives a list, possibly empty. If
			// "list" is absent, the size call throws inside the try and the empty list already
			// created is returned.
			if (jo!=null) {
				chList=new ArrayList<Channel>();
				JSONArray jArray=jo.getJSONArray("list");
				for (int i = 0; i <jArray.size(); i++) {
					JSONObject jo2=jArray.getJSONObject(i);
					Channel channel=JSON.toJavaObject(jo2,Channel.class);
					chList.add(channel);
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return chList;
	}
	/**
	 * 用于获取平台消息的
	* @return List<Information>
	 */
	public static List<Information> getInformationList() {
		List<Information> informations = null;
		String url = JsonDataApi.getUrl("message", "list");
		JsonDataApi json = JsonDataApi.getInstance();
		try {
			JSONObject jo = json.postForJsonResult(url);
			if (jo != null) {
				// The empty list is replaced by the result of parseArray on the "list" text, so
				// the parsed list is what gets returned.
				informations = new ArrayList<Information>();
				informations = JSON.parseArray(
						jo.getString("list"), Information.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return informations;
	}
	
}
