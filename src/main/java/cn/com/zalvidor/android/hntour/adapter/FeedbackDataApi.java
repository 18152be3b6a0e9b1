/*
 * Submits user feedback as a POST and returns the id the server assigns to it.
 */
package cn.com.zalvidor.android.hntour.adapter;

import cn.com.zalvidor.android.hntour.domain.Feedback;
import cn.com.zalvidor.android.hntour.webapi.JsonDataApi;

public class FeedbackDataApi extends JsonDataApi{
	private static final String ACTION_NAME="feedback";
	public String Add(Feedback f){
		JsonDataApi jda=JsonDataApi.getInstance();
		jda.addParam("type", "1");
		jda.addParam("version", f.getVersion());
		jda.addParam("content", f.getContent());
		jda.addParam("phone", f.getPhone());
		String res=null;
		// Parameters go to the shared JsonDataApi instance; any failure, including a missing "id"
		// field, returns null.
		try {
			 res=jda.postForJsonResult(getUrl(ACTION_NAME, "save")).getString("id");
			 
		} catch (Exception e) {
			e.printStackTrace();		
		}
		return res;
	}
}
