/*
 * Lists, posts and deletes hotspot comments through the web service and maps fastjson replies to
 * Comment objects. Each method sets form parameters on the object from getInstance and posts to
 * getUrl("comment", action). Exceptions are printed and swallowed, so callers see null, false or a
 * null Integer instead.
 */
package cn.com.zalvidor.android.hntour.webapi;

import android.content.Context;

import cn.com.zalvidor.android.hntour.domain.Comment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CommentDataApi extends JsonDataApi {

	/**
	 * Numeric arguments are sent as strings, so a null curPage is sent as "null". allowMemberId is
	 * passed through unchanged. Returns null when there are no comments, and also when the reply
	 * is null, because getJSONArray then throws inside the try.
	 */
	public static List<Comment> getCommentList(Long hotspotId, Integer curPage,
			String allowMemberId, Integer shownum) {
		List<Comment> comments = null;
		String url = getUrl("comment", "list");
		JsonDataApi json = getInstance();
		json.addParam("hotspotId", hotspotId + "");
		json.addParam("curPage", curPage + "");
		json.addParam("allowMemberId", allowMemberId);
		json.addParam("shownum", shownum + "");
		try {
			JSONObject jo = json.postForJsonResult(url);
			JSONArray liArray = jo.getJSONArray("list");
			if (liArray != null && liArray.size() > 0) {
				comments = new ArrayList<Comment>();
				Comment comment = null;
				for (Object object : liArray) {
					JSONObject j = (JSONObject) object;
					comment = JSONObject.toJavaObject(j, Comment.class);
					comments.add(comment);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return comments;
	}

	/**
	 * The comment's getters run before the try, so comment must not be null. phoneType is always
	 * "1". The method returns false unless the reply carries a true "result"; a missing key also
	 * gives false.
	 */
	public static boolean saveCommnet(Comment comment) {
		boolean result = false;
		String url = getUrl("comment", "save");
		JsonDataApi json = getInstance();
		json.addParam("comment.memberId", comment.getMemberId() + "");
		json.addParam("comment.hotspotId", comment.getHotspotId() + "");
		json.addParam("comment.phoneType", "1");
		json.addParam("comment.content", comment.getContent());
		json.addParam("comment.evaLevel", comment.getEvaLevel() + "");
		try {
			JSONObject jo = json.postForJsonResult(url);
			result = jo.getBooleanValue("result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds the same Comment list as getCommentList, but selected by memberId only. It is null
	 * when the reply has no entries or the call fails.
	 */
	public static List<Comment> getMemberComments(Long memberId, Context context) {
		List<Comment> comments = null;
		String url = getUrl("comment", "memberComentList");
		JsonDataApi json = getInstance();
		json.addParam("memberId", memberId + "");
		try {
			JSONObject jo = json.postForJsonResult(url);
			String updateDate = jo.getString("sycDate");
			JSONArray liArray = jo.getJSONArray("list");
			if (liArray != null && liArray.size() > 0) {
				comments = new ArrayList<Comment>();
				Comment c = null;
				for (Object object : liArray) {
					JSONObject j = (JSONObject) object;
					c = JSONObject.toJavaObject(j, Comment.class);
					comments.add(c);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return comments;
	}
	
	/**
	 * Returns the Integer stored under the reply key "reslut". It is null when the reply is null,
	 * the key is absent or the call throws.
	 */
	public static Integer delComment(Comment comment) {
		Integer result =null;
		String url=getUrl("comment", "del");
		JsonDataApi json=getInstance();
		json.addParam("memberId", comment.getMemberId()+"");
		json.addParam("id", comment.getId()+"");
		try {
			JSONObject jo=json.postForJsonResult(url);
			if (jo!=null) {
				result=jo.getInteger("reslut");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
