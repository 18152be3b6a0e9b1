/*
 * Fetches transport listings from the server and maps each element of the reply's "list" array
 * onto a domain class with fastjson. The five typed methods each post to their own "traffic"
 * sub-action with no parameters. getTrafficList instead posts to one endpoint and chooses the
 * element class from a channel code. Every method prints and swallows exceptions. Each returns
 * null both on failure and when the list is absent or empty, so callers must check for null rather
 * than for an empty list.
 */
package cn.com.zalvidor.android.hntour.webapi;

import cn.com.zalvidor.android.hntour.domain.GongJiao;
import cn.com.zalvidor.android.hntour.domain.HangBan;
import cn.com.zalvidor.android.hntour.domain.HuoChe;
import cn.com.zalvidor.android.hntour.domain.KeYun;
import cn.com.zalvidor.android.hntour.domain.ZiXingChe;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TrafficDataApi extends JsonDataApi {

	/**
	 * This is the controller name that the five typed methods pass to getUrl; getTrafficList
	 * passes an empty one instead.
	 */
	public static final String ACTION_NAME = "traffic";

	/**
	 * 交通列表
	 * 
	 * @return
	 */
	public static List<GongJiao> getGongJiaoList() {
		String url = getUrl(ACTION_NAME, "gongjiao");
		JsonDataApi jda = getInstance();
		List<GongJiao> result = null;
		try {
			JSONObject jo = jda.postForJsonResult(url);
			JSONArray gs = jo.getJSONArray("list");
			// A missing or empty "list" leaves result null. If an element is not a JSON object,
			// the cast throws and the catch returns the partly filled list.
			if (gs != null && gs.size() > 0) {
				result = new ArrayList<GongJiao>();
				for (Object g : gs) {
					JSONObject ss = (JSONObject) g;
					GongJiao gg = JSONObject.toJavaObject(ss, GongJiao.class);
					result.add(gg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 交通列表
	 * 
	 * @return
	 */
	public static List<HangBan> getHangBanList() {
		String url = getUrl(ACTION_NAME, "hangban");
		JsonDataApi jda = getInstance();
		List<HangBan> result = null;
		try {
			JSONObject jo = jda.postForJsonResult(url);
			JSONArray gs = jo.getJSONArray("list");
			if (gs != null && gs.size() > 0) {
				result = new ArrayList<HangBan>();
				for (Object g : gs) {
					JSONObject ss = (JSONObject) g;
					HangBan gg = JSONObject.toJavaObject(ss, HangBan.class);
					result.add(gg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 交通列表
	 * 
	 * @return
	 */
	public static List<HuoChe> getHuoCheList() {
		String url = getUrl(ACTION_NAME, "huoche");
		JsonDataApi jda = getInstance();
		List<HuoChe> result = null;
		try {
			JSONObject jo = jda.postForJsonResult(url);
			JSONArray gs = jo.getJSONArray("list");
			if (gs != null && gs.size() > 0) {
				result = new ArrayList<HuoChe>();
				for (Object g : gs) {
					JSONObject ss = (JSONObject) g;
					HuoChe gg = JSONObject.toJavaObject(ss, HuoChe.class);
					result.add(gg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 旅游客运
	 * 
	 * @return
	 */
	public static List<KeYun> getKeYunList() {
		String url = getUrl(ACTION_NAME, "keyun");
		JsonDataApi jda = getInstance();
		List<KeYun> result = null;
		try {
			JSONObject jo = jda.postForJsonResult(url);
			JSONArray gs = jo.getJSONArray("list");
			if (gs != null && gs.size() > 0) {
				result = new ArrayList<KeYun>();
				for (Object g : gs) {
					JSONObject ss = (JSONObject) g;
					KeYun gg = JSONObject.toJavaObject(ss, KeYun.class);
					result.add(gg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 公共自行车
	 * 
	 * @return
	 */
	public static List<ZiXingChe> getZiXingCheList() {
		String url = getUrl(ACTION_NAME, "zixingche");
		JsonDataApi jda = getInstance();
		List<ZiXingChe> result = null;
		try {
			JSONObject jo = jda.postForJsonResult(url);
			JSONArray gs = jo.getJSONArray("list");
			if (gs != null && gs.size() > 0) {
				result = new ArrayList<ZiXingChe>();
				for (Object g : gs) {
					JSONObject ss = (JSONObject) g;
					ZiXingChe gg = JSONObject.toJavaObject(ss, ZiXingChe.class);
					result.add(gg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 交通
	 * 
	 * @param channelCode
	 *            HANGBANSHIKEBIAO(航班时刻表),
	 * 
	 *            KEYUNXINXI(客运信息),
	 * 
	 *            GONGJIAOXIANLU(公交线路),
	 * 
	 *            GONGGONGZIXINCHE(公共自行车),
	 * 
	 *            LIECHESHIKEBIAO(列车时刻表)
	 */
	public static List getTrafficList(String channelCode) {
		// Unlike the typed methods, this uses an empty controller name with "traffic" as the
		// action, and it sends the channel as a parameter.
		String url = getUrl("", "traffic");
		JsonDataApi jda = getInstance();
		jda.addParam("channelCode", channelCode);

		List result = null;
		try {
			JSONObject jo = jda.postForJsonResult(url);
			JSONArray gs = jo.getJSONArray("list");
			if (gs != null && gs.size() > 0) {
				// The channel code picks the element class. An unrecognised code leaves result
				// null even when the server sent items. A null code throws on equals and is
				// caught, which also gives null; this check is reached only when the list is
				// non-empty.
				if (channelCode.equals("HANGBANSHIKEBIAO")) {
					// 航班时刻表
					result = new ArrayList<HangBan>();
					for (Object g : gs) {
						JSONObject ss = (JSONObject) g;
						HangBan gg = JSONObject.toJavaObject(ss, HangBan.class);
						result.add(gg);
					}

				} else if (channelCode.equals("KEYUNXINXI")) {
					// 客运信息
					result = new ArrayList<KeYun>();
					for (Object g : gs) {
						JSONObject ss = (JSONObject) g;
						KeYun gg = JSONObject.toJavaObject(ss, KeYun.class);
						result.add(gg);
					}
				} else if (channelCode.equals("GONGJIAOXIANLU")) {
					// 公交线路
					result = new ArrayList<GongJiao>();
					for (Object g : gs) {
						JSONObject ss = (JSONObject) g;
						GongJiao gg = JSONObject.toJavaObject(ss, GongJiao.class);
						result.add(gg);
					}
				} else if (channelCode.equals("GONGGONGZIXINCHE")) {
					// 公共自行车
					result = new ArrayList<ZiXingChe>();
					for (Object g : gs) {
						JSONObject ss = (JSONObject) g;
						ZiXingChe gg = JSONObject.toJavaObject(ss, ZiXingChe.class);
						result.add(gg);
					}
				} else if (channelCode.equals("LIECHESHIKEBIAO")) {
					// 列车时刻表
					result = new ArrayList<HuoChe>();
					for (Object g : gs) {
						JSONObject ss = (JSONObject) g;
						HuoChe gg = JSONObject.toJavaObject(ss, HuoChe.class);
						result.add(gg);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The raw List's element type depends on channelCode, e.g. "LIECHESHIKEBIAO" yields HuoChe
		// items, so callers cast according to the code they passed.
		return result;
	}

}
