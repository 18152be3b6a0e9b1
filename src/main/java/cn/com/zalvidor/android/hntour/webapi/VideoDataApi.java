/*
 * Gets the video list from the app server and converts each element of the reply's list array into
 * a Video.
 */
package cn.com.zalvidor.android.hntour.webapi;

import cn.com.zalvidor.android.hntour.domain.Video;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频接口
 */
public class VideoDataApi extends JsonDataApi {

	/**
	 * 取可下载的视频列表，失败或为空时返回 null
	 */
	public static List<Video> getList() {
		List<Video> result = null;
		try {
			JSONObject jo = getInstance().postForJsonResult(getUrl("video", "list"));
			JSONArray array = jo == null ? null : jo.getJSONArray("list");
			// A missing or empty array gives null, the same as a failed request; exceptions are
			// printed and swallowed.
			if (array != null && array.size() > 0) {
				result = new ArrayList<Video>();
				for (int i = 0; i < array.size(); i++) {
					result.add(JSONObject.toJavaObject(array.getJSONObject(i), Video.class));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
