/*
 * Wraps the "signin" server actions: each method adds its arguments as request parameters, posts
 * to the action URL and reads one field of the JSON reply. The status and count calls fall back to
 * -1 when the request or parsing throws. The list call also keeps a sync date per URL and member
 * in the local connect table, sends it back as sycDate and stores the server's newer one.
 */
package cn.com.zalvidor.android.hntour.webapi;

import android.content.Context;
import android.util.Log;

import cn.com.zalvidor.android.hntour.common.DatabaseHelper;
import cn.com.zalvidor.android.hntour.domain.Signin;
import cn.com.zalvidor.android.hntour.domain.UpdateConnect;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SigninDataApi extends JsonDataApi{

	
	/**
	 * 查询签到状态
	 * @param memberId
	 * @param hotspotId
	 * @return
	 */
	public static int getSigninStatus(Long memberId,Long hotspotId){
		String url = getUrl("signin","status");
		JsonDataApi jda = getInstance();
		// Ids are turned into text with +"", so a null id is sent as the text "null".
		jda.addParam("memberId",memberId+"");
		jda.addParam("hotspotId",hotspotId+"");
		int status=-1;
		try{
			JSONObject jo = jda.postForJsonResult(url);
			// fastjson's getIntValue gives 0 for a missing field, so -1 here only means that an
			// exception was thrown.
			status = jo.getIntValue("status");
		
		}catch (Exception e) {
			e.printStackTrace();
			
		}
		return status;
	}
	/**
	 * 取签到次数
	 * @param hotspotId
	 * @return
	 */
	public static Long getSignCount(Long hotspotId){
		String url = getUrl("signin","hotspotSignCount");
		JsonDataApi jda = getInstance();
		jda.addParam("hotspotId",hotspotId+"");
		Long status=-1l;
		try{
			JSONObject jo = jda.postForJsonResult(url);
			// getLong returns null when the field is absent, so callers can get null, -1 or the
			// server's count.
			status = jo.getLong("status");
		
		}catch (Exception e) {
			e.printStackTrace();
			
		}
		return status;
	}
	/**
	 * 新增签到
	 * @param memberId
	 * @param hotspotId
	 * @return
	 */
	public static int addSignin(Long memberId,Long hotspotId){
		String url = getUrl("signin","add");
		JsonDataApi jda = getInstance();
		jda.addParam("memberId",memberId+"");
		jda.addParam("hotspotId",hotspotId+"");
		int status=-1;
		try{
			JSONObject jo = jda.postForJsonResult(url);
			status = jo.getIntValue("status");
		
		}catch (Exception e) {
			e.printStackTrace();
			
		}
		return status;
	}
	
	/**
	 * 我的签到列表
	 * @param id
	 * @return
	 */
	public static List<Signin> getSiginList(Long id,Context context) {
		String url = getUrl("signin","list");
		JsonDataApi jda = getInstance();
		UpdateConnect connect = new UpdateConnect();
		connect.setConnectUrl(url);
		connect.setObjId(id);
		DatabaseHelper dbhlper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		List<Signin> resultList=null;
		try {
			// The probe matches on URL and member id, and only the first matching row is used.
			List<UpdateConnect> connents = dbhlper.getConnectDao().queryForMatchingArgs(connect);
			if(connents!=null&&!connents.isEmpty()){
				UpdateConnect u = connents.get(0);
				if(u!=null && u.getUpdateDate()!=null&&!u.getUpdateDate().equals("")){
					// The stored id is copied only when its date is non-empty; this makes
					// createOrUpdate below overwrite that row instead of adding one.
					connect.setId(u.getId());
					jda.addParam("sycDate", u.getUpdateDate());
					Log.w(url+"sycdate", u.getUpdateDate()+"");
				}
			}
			JSONObject jo = jda.postForJsonResult(url);
			String sycdate = jo.getString("sycDate");
			if(sycdate!=null&&!sycdate.equals("")){
				connect.setUpdateDate(sycdate);
			}
			JSONArray array=jo.getJSONArray("list");
			// A missing or empty list yields null, not an empty list. If an exception is thrown
			// inside the loop, the entries added so far are returned.
			if (array != null&&array.size()>0) {
				resultList=new ArrayList<Signin>();
				for (Object sn : array) {
					JSONObject sii = (JSONObject) sn;
					Signin s = JSONObject.toJavaObject(sii, Signin.class);
					resultList.add(s);
				}
			}
			// This runs only after parsing succeeds, so a failed request or parse leaves the
			// stored sync date unchanged.
			dbhlper.getConnectDao().createOrUpdate(connect);
		} catch (SQLException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultList;
	}
	
 
}
