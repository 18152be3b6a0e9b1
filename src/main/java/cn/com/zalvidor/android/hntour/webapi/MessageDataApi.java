/*
 * Fetches one member's messages (comments) from the "message" action's "list" method and maps each
 * array entry to a Message with fastjson. A missing or empty list, or any failure including a null
 * reply, gives null.
 */
package cn.com.zalvidor.android.hntour.webapi;

import cn.com.zalvidor.android.hntour.domain.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 获取留言列表的接口
 * 
 */
public class MessageDataApi extends JsonDataApi {
	/**
	 * 获取留言（评论）列表
	 */
	public static List<Message> getCommentList(Long memberId) {
		List<Message> commentList = null;

		String urlStr = getUrl("message", "list");
		JsonDataApi api = JsonDataApi.getInstance();

		// The member id is sent under the name "MemberId"; a null id is sent as the text "null".
		api.addParam("MemberId", memberId+"");
		try {
			JSONObject result = api.postForJsonResult(urlStr);
			JSONArray array = result.getJSONArray("list");
			if (array != null && array.size() > 0) {
				commentList = new ArrayList<Message>();
				Iterator<Object> it = array.iterator();
				while (it.hasNext()) {
					JSONObject jo = (JSONObject) it.next();
					Message newComment = JSONObject.toJavaObject(jo, Message.class);

					commentList.add(newComment);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return commentList;
	}

}
