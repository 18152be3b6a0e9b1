/*
 * Reads travel notes from the server's "note" action. getNotes posts no parameters to "list", and
 * getNoteInfo posts a note id to "detailList". Both map the reply's "list" array with fastjson,
 * and both catch and print any exception.
 */
package cn.com.zalvidor.android.hntour.webapi;

import cn.com.zalvidor.android.hntour.domain.TravelDetailNote;
import cn.com.zalvidor.android.hntour.domain.TravelNote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 游记相关接口
 * 
 */
public class NoteDataApi extends JsonDataApi {
	private final static String ACTION_NAME = "note";
	
	/**
	 * 获取游记列表
	 */
	public static List<TravelNote> getNotes(){
		List<TravelNote> travelNotes = null;
		JsonDataApi jsonDataApi = JsonDataApi.getInstance();
		try{
			JSONObject jsonObject = jsonDataApi.postForJsonResult(getUrl(ACTION_NAME,"list"));
			if(jsonObject != null){
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				// The list is created before the array is read. A reply without "list" therefore
				// throws on size(), and the method returns this empty list; only a null reply or
				// an error before this line gives null.
				travelNotes = new ArrayList<TravelNote>();
				for(int i = 0;i < jsonArray.size();i++){
					JSONObject jo = jsonArray.getJSONObject(i);
					TravelNote note = JSON.toJavaObject(jo, TravelNote.class);
					travelNotes.add(note);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return travelNotes;
	}
	
	/**
	 * 根据游记id获取游记信息
	 * 
	 * @param noteId
	 *            游记id
	 */
	public static List<TravelDetailNote> getNoteInfo(Long noteId) {
		JsonDataApi api = JsonDataApi.getInstance();
		api.addParam("noteId", String.valueOf(noteId));
		List<TravelDetailNote> travelDetailNotes = null;
		try {
			JSONObject jsonObject = api.postForJsonResult(getUrl(
					ACTION_NAME, "detailList"));
			if (jsonObject != null) {
				JSONArray array = jsonObject.getJSONArray("list");
				// As in getNotes, a reply with no "list" array returns an empty list rather than
				// null.
				travelDetailNotes = new ArrayList<TravelDetailNote>();
				for (int i = 0; i < array.size(); i++) {
					JSONObject jo = array.getJSONObject(i);
					TravelDetailNote note = JSON.toJavaObject(jo,
							TravelDetailNote.class);
					travelDetailNotes.add(note);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return travelDetailNotes;
	}
}
