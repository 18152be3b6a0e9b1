/*
 * Wraps server calls for albums and travel notes. Each method gets a JsonDataApi from getInstance,
 * adds string form parameters, posts to a URL built by getUrl from an action group and an
 * operation name, and reads fields of the returned JSON object. Any exception raised inside a
 * method's request block is caught and printed, and the method returns its default of null or
 * false, so a failed call looks like an empty or negative answer. getList also looks up a matching
 * UpdateConnect record in the local ORMLite database around the request.
 */
package cn.com.zalvidor.android.hntour.webapi;

import android.content.Context;

import cn.com.zalvidor.android.hntour.common.DatabaseHelper;
import cn.com.zalvidor.android.hntour.domain.Album;
import cn.com.zalvidor.android.hntour.domain.Note;
import cn.com.zalvidor.android.hntour.domain.UpdateConnect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.List;

public class AlbumDataApi extends JsonDataApi {

	private static final String ACTION_NAME = "travel_note";
	private static final String ACTION_DETAIL_NAME = "album";

	public static Long save(Long mid, String title, String content, String pic) {
		Long id = null;
		String url = getUrl(ACTION_DETAIL_NAME, "save");
		JsonDataApi api = getInstance();
		// Concatenating with "" turns a null id into the text "null" rather than leaving the
		// parameter out.
		api.addParam("id", mid + "");
		api.addParam("title", title);
		api.addParam("content", content);
		api.addParam("pic", pic);
		try {
			// Returns the server's "id" field, which stays null if posting or parsing throws.
			id = api.postForJsonResult(url).getLong("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Sends the same four fields as save to the album "update" operation and reports the boolean
	 * "result" field, or false when the call throws.
	 */
	public static boolean update(Long mid, String title, String content,
			String pic) {
		boolean suc = false;
		String url = getUrl(ACTION_DETAIL_NAME, "update");
		JsonDataApi api = getInstance();
		api.addParam("id", mid + "");
		api.addParam("title", title);
		api.addParam("content", content);
		api.addParam("pic", pic);
		try {
			suc = api.postForJsonResult(url).getBoolean("result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return suc;
	}
	
	/**
	 * All three ids are sent as text, so a null id is posted as "null".
	 */
	public static boolean delete(Long mid,Long albumId,Long travelNoteId) {
		boolean suc = false;
		String url = getUrl(ACTION_DETAIL_NAME, "del");
		JsonDataApi api = getInstance();
		api.addParam("memberId", mid + "");
		api.addParam("albumId", albumId+"");
		api.addParam("travelNoteId", travelNoteId + "");
		try {
			suc = api.postForJsonResult(url).getBoolean("result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return suc;
	}
	
	/**
	 * Returns null, not an empty list, when the server array is missing or empty or the request
	 * throws; otherwise it holds one Album per element, in server order.
	 */
	public static List<Album> getList(Long mid,Context context) {
		List<Album> list = null;
		String url = getUrl(ACTION_NAME,"list");
		JsonDataApi api = getInstance();
		api.addParam("memberId", ""+mid);
		// Builds an example record holding the request URL and member id for queryForMatchingArgs
		// to match against stored records.
		UpdateConnect updateConnect = new UpdateConnect();
		updateConnect.setConnectUrl(url);
		updateConnect.setObjId(mid);
		DatabaseHelper databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		try {
			 List<UpdateConnect> list2 = databaseHelper.getConnectDao().queryForMatchingArgs(updateConnect);
			 // Only the first match is used, and only when it already carries an update date;
			 // otherwise the fresh example record is kept.
			 if(list2!=null&&!list2.isEmpty()){
				 UpdateConnect uu = list2.get(0);
				 if(uu!=null&&uu.getUpdateDate()!=null){
					 updateConnect = uu;
				 }
			 }
			JSONObject jo = api.postForJsonResult(url);
			JSONArray jsonArray  = jo.getJSONArray("list");
			if(jsonArray!=null&&jsonArray.size()>0){
				list = new ArrayList<Album>();
				JSONObject jsonObject = null;
				for(Object o:jsonArray){
					// A non-object element throws ClassCastException here, which ends the loop,
					// and the partly filled list is returned.
					jsonObject = (JSONObject) o;
					Album album = JSONObject.toJavaObject(jsonObject, Album.class);
					list.add(album);
				}
				// The sync date is read only when the list was non-empty, and a blank value leaves
				// the record's date unchanged.
				String sycDate = jo.getString("sycDate");
				if(sycDate!=null&&!"".equals(sycDate)){
					updateConnect.setUpdateDate(sycDate);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
		
	}
	
	/**
	 * Posts memberId to the album group's list operation and converts each element to a Note,
	 * returning null for a missing or empty array or on failure.
	 */
	public List<Note> getTraveNoteList(Long memberId){
		List<Note> tList = null;
		JsonDataApi jsonDataApi = getInstance();
		jsonDataApi.addParam("memberId"  ,""+memberId);
		try {
			JSONObject jObject = jsonDataApi.postForJsonResult(getUrl(ACTION_DETAIL_NAME,"list"));
			JSONArray jArray = jObject.getJSONArray("list");
			if(jArray!=null&&jArray.size()>0){
				tList = new ArrayList<Note>();
				JSONObject joObject;
				for(int i=0;i<jArray.size();i++){
					 joObject = jArray.getJSONObject(i);
					 Note travelNote = JSONObject.toJavaObject(joObject, Note.class);
					 
					tList.add(travelNote);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tList;
		
	}
	
	/**
	 * Sends the album's description as title, with its id and member id, and returns the whole
	 * response text or null on failure.
	 */
	public String updateAlbum(Album album){
		JsonDataApi jsonDataApi = getInstance();
		jsonDataApi.addParam("memberId", ""+album.getMemberId());
		jsonDataApi.addParam("title", album.getDes());
		jsonDataApi.addParam("id", album.getId()+"");
		String s =null;
		try {
			JSONObject jObject  = jsonDataApi.postForJsonResult(getUrl(ACTION_NAME, "update"));
			s=jObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;		
	}
	
	/**
	 * Unlike updateAlbum, no id is sent.
	 */
	public String saveAlbum(Album album){
		JsonDataApi jsonDataApi = getInstance();
		jsonDataApi.addParam("memberId", ""+album.getMemberId());
		jsonDataApi.addParam("title", album.getDes());
		String s = null;
		try {
			JSONObject jObject  = jsonDataApi.postForJsonResult(getUrl(ACTION_NAME, "save"));
			s=jObject.toJSONString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;	
	}
	
	public String delAlbum(Album album){
		JsonDataApi jsonDataApi = getInstance();
		jsonDataApi.addParam("id", album.getId()+"");
		jsonDataApi.addParam("memberId", ""+album.getMemberId());
		String s = null;
		try {
			JSONObject jObject  = jsonDataApi.postForJsonResult(getUrl(ACTION_NAME, "del"));
			s=jObject.toJSONString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
}
