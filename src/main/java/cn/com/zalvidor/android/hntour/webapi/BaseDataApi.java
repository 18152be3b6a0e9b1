/*
 * Fetches tour data from a web service: each method posts parameters to a URL and maps each
 * element of the reply's "list" array, or one named object, to a domain class with fastjson. The
 * hotspot type, note, image, city and district methods also keep a sync row in the local database.
 * They look up the row matching the URL and any extra key, send its stored date as "sycDate", and
 * save the date the server returns back into that row. The other methods keep no local state:
 * saveFeedback returns the id the server assigns, getSysCodeList writes fetched codes through a
 * given helper, and getBaiduLocation converts GPS coordinates through the Baidu map API. Every
 * method catches all exceptions and prints them, so callers never see a throw; they get null, an
 * empty map or a partly filled array instead.
 */
package cn.com.zalvidor.android.hntour.webapi;

import android.content.Context;
import android.util.Log;

import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.DatabaseHelper;
import cn.com.zalvidor.android.hntour.domain.Activity;
import cn.com.zalvidor.android.hntour.domain.Album;
import cn.com.zalvidor.android.hntour.domain.City;
import cn.com.zalvidor.android.hntour.domain.District;
import cn.com.zalvidor.android.hntour.domain.DynamicBg;
import cn.com.zalvidor.android.hntour.domain.Hotel;
import cn.com.zalvidor.android.hntour.domain.HotspotType;
import cn.com.zalvidor.android.hntour.domain.Img;
import cn.com.zalvidor.android.hntour.domain.News;
import cn.com.zalvidor.android.hntour.domain.Note;
import cn.com.zalvidor.android.hntour.domain.Pack;
import cn.com.zalvidor.android.hntour.domain.Panorama;
import cn.com.zalvidor.android.hntour.domain.Question;
import cn.com.zalvidor.android.hntour.domain.ReApp;
import cn.com.zalvidor.android.hntour.domain.Scene;
import cn.com.zalvidor.android.hntour.domain.SysCode;
import cn.com.zalvidor.android.hntour.domain.UpdateConnect;
import cn.com.zalvidor.android.hntour.domain.Version;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础数据Api
 */
public class BaseDataApi extends JsonDataApi {
	/**
	 * 获取景区分类列表
	 * 
	 */
	public static List<HotspotType> getHotspotTypeList(Context context) {
		// Returns null both when the request fails and when the server sends no items, so callers
		// cannot tell the two cases apart from the result alone.
		List<HotspotType> result = null;

		// The sync row is keyed by this URL and an empty condition, so an image module's row of
		// the same URL (keyed by its module) is never taken for it.
		String connectUrl = getUrl("hotspot_type", "list");
		JsonDataApi service = getInstance();
		UpdateConnect connect = new UpdateConnect();
		connect.setConnectUrl(connectUrl);
		connect.setAnotherCondition("");

		DatabaseHelper helper = OpenHelperManager.getHelper(context,
				DatabaseHelper.class);
		try {
			// 查询是否更新过，如果更新过，带时间参数到服务器
			List<UpdateConnect> connectList = helper.getConnectDao()
					.queryForMatchingArgs(connect);
			if (connectList != null && !connectList.isEmpty()) {
				UpdateConnect dbConnect = connectList.get(0);
				// Only a stored row with a non-empty date counts. Its id is copied onto connect,
				// so the later createOrUpdate overwrites that row rather than inserting another,
				// and its date goes to the server as sycDate. A row with a null or empty date is
				// ignored: connect keeps no id, and a new row is inserted on success.
				if (dbConnect != null && dbConnect.getUpdateDate() != null
						&& !dbConnect.getUpdateDate().equals("")) {
					// 有历史纪录，带时间参数参数
					connect.setId(dbConnect.getId());
					service.addParam("sycDate", dbConnect.getUpdateDate());
					Log.w(connectUrl + "sycdate",
							dbConnect.getUpdateDate() + "");
				}
			}

			JSONObject map = service.postForJsonResult(connectUrl);
			// 取出更新日期，插入到数据库
			String sycDate = map.getString("sycDate");
			// If the reply has no sycDate, connect keeps a null date. Once that row is saved, the
			// next call finds a null date and sends no sycDate.
			if (sycDate != null && !sycDate.equals("")) {
				connect.setUpdateDate(sycDate);
			}
			// 取景点分类列表
			JSONArray array = map.getJSONArray("list");
			if (array != null) {
				// The sync row is saved only when the list has at least one item. An empty or
				// missing list leaves the stored date as it was, so the next call sends the same
				// sycDate again.
				if (array.size() > 0) {
					List<HotspotType> list = new ArrayList<HotspotType>();
					for (Object object : array) {
						JSONObject jsonObject = (JSONObject) object;
						HotspotType hotspotType = JSONObject.toJavaObject(
								jsonObject, HotspotType.class);
						list.add(hotspotType);
					}
					result = list;
					// 从web服务器取到新数据，更新同步表
					helper.getConnectDao().createOrUpdate(connect);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 获取相应景区全景的列表
	 * 
	 */
	public static Map<String, Object> getPanoramaList(Long hotspotId) {
		// The map is never null. Keys appear only when their data exists: "panorama" only when the
		// list has items, and "url" only when exchange_address is non-empty. Callers must check
		// each key separately.
		Map<String, Object> result = new HashMap<String, Object>();
		String url = getUrl("hotspot", "view");
		JsonDataApi service = getInstance();
		service.addParam("id", "" + hotspotId);
		try {
			JSONObject map = service.postForJsonResult(url);

			// If the reply has no "hotspot" object, the chained call throws and the catch swallows
			// it. Nothing has been put yet at that point, so an empty map is returned.
			String panoramaurl = map.getJSONObject("hotspot").getString(
					"exchange_address");
			JSONArray array = map.getJSONArray("list");
			if (array != null) {
				if (array.size() > 0) {
					List<Panorama> list = new ArrayList<Panorama>();
					for (Object object : array) {
						JSONObject jsonObject = (JSONObject) object;
						Panorama panorama = JSONObject.toJavaObject(
								jsonObject, Panorama.class);
						list.add(panorama);
					}
					result.put("panorama", list);

				}
			}
			if (panoramaurl != null && !"".equals(panoramaurl)) {
				result.put("url", panoramaurl);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 新闻资讯获取
	 * 
	 */

	public static List<News> getNewsList(int page, int type) {
		// The page and type numbers are sent as strings. Null is returned on failure or when the
		// list is missing or empty; an empty list is never returned.
		List<News> list = null;

		try {
			String url = getUrl("news", "list");
			JsonDataApi service = getInstance();
			service.addParam("page", page + "");
			service.addParam("type", type + "");
			JSONObject map = service.postForJsonResult(url);

			JSONArray array = map.getJSONArray("list");
			if (array != null) {
				if (array.size() > 0) {
					list = new ArrayList<News>();
					for (Object object : array) {
						JSONObject jsonObject = (JSONObject) object;
						News news = JSONObject.toJavaObject(jsonObject,
								News.class);
						list.add(news);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 串游记获取
	 * 
	 */
	public static List<Note> getNoteList(Context context) {
		List<Note> result = null;
		String connectUrl = getUrl("note", "list");
		JsonDataApi service = getInstance();
		UpdateConnect connect = new UpdateConnect();
		// Only the URL is set on connect before the lookup, whereas getHotspotTypeList also sets
		// an empty extra condition.
		connect.setConnectUrl(connectUrl);

		DatabaseHelper helper = OpenHelperManager.getHelper(context,
				DatabaseHelper.class);
		try {
			// 查询是否更新过，如果更新过，带时间参数到服务器
			List<UpdateConnect> connectList = helper.getConnectDao()
					.queryForMatchingArgs(connect);
			if (connectList != null && !connectList.isEmpty()) {
				UpdateConnect dbConnect = connectList.get(0);
				if (dbConnect != null && dbConnect.getUpdateDate() != null
						&& !dbConnect.getUpdateDate().equals("")) {
					// 有历史纪录，带时间参数参数
					connect.setId(dbConnect.getId());
					service.addParam("sycDate", dbConnect.getUpdateDate());
					Log.w(connectUrl + "sycdate",
							dbConnect.getUpdateDate() + "");
				}
			}

			// The sync steps match getHotspotTypeList: send the stored date, take the returned
			// date, and save the row only after a non-empty list arrives.
			JSONObject map = service.postForJsonResult(connectUrl);
			// 取出更新日期，插入到数据库
			String sycDate = map.getString("sycDate");
			if (sycDate != null && !sycDate.equals("")) {
				connect.setUpdateDate(sycDate);
			}
			JSONArray array = map.getJSONArray("list");
			if (array != null) {
				if (array.size() > 0) {
					List<Note> list = new ArrayList<Note>();
					for (Object object : array) {
						JSONObject jsonObject = (JSONObject) object;
						Note note = JSONObject.toJavaObject(jsonObject,
								Note.class);
						list.add(note);
					}
					result = list;
					helper.getConnectDao().createOrUpdate(connect);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	/**
	 * 串游记详情获取
	 * 
	 */

	public static List<Album> getNoteDetail(Long noteId,Context context) {
		// Sends the note id as noteId and maps the albums in reply order. No sync row is read or
		// written, so no sycDate is ever sent.
		List<Album> result = null;
		String connectUrl = getUrl("note", "detailList");
		JsonDataApi service = getInstance();
		service.addParam("noteId", "" + noteId);
		try {
			JSONObject map = service.postForJsonResult(connectUrl);
			JSONArray array = map.getJSONArray("list");
			if (array != null) {
				if (array.size() > 0) {
					List<Album> list = new ArrayList<Album>();
					for (Object object : array) {
						JSONObject jsonObject = (JSONObject) object;
						Album album = JSONObject.toJavaObject(jsonObject,
								Album.class);
						list.add(album);
					}
					result = list;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取酒店、出行 活动 信息
	 * 
	 */
	public static List<Activity> getActivityList() {

		// Posts with no parameters and no sync state. Null means either failure or no items.
		List<Activity> result = null;
		String connectUrl = getUrl("activity", "list");
		JsonDataApi service = getInstance();
		try {
			JSONObject map = service.postForJsonResult(connectUrl);
			JSONArray array = map.getJSONArray("list");
			if (array != null) {
				if (array.size() > 0) {
					List<Activity> list = new ArrayList<Activity>();
					for (Object object : array) {
						JSONObject jsonObject = (JSONObject) object;
						Activity activity = JSONObject.toJavaObject(jsonObject,
								Activity.class);
						list.add(activity);
					}
					result = list;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取图片的模块list
	 * 
	 */

	public static List<Img> getBeautyImgList(String module, Context context) {
		// The module value goes out as channelCode and also keys the sync row, so each module
		// keeps its own stored date for the same URL.
		List<Img> result = null;
		String connectUrl = getUrl("hotspot_type", "list");
		JsonDataApi service = getInstance();
		service.addParam("channelCode", module);
		UpdateConnect connect = new UpdateConnect();
		connect.setConnectUrl(connectUrl);
		connect.setAnotherCondition(module);

		DatabaseHelper helper = OpenHelperManager.getHelper(context,
				DatabaseHelper.class);
		try {
			// 查询是否更新过，如果更新过，带时间参数到服务器
			List<UpdateConnect> connectList = helper.getConnectDao()
					.queryForMatchingArgs(connect);
			if (connectList != null && !connectList.isEmpty()) {
				UpdateConnect dbConnect = connectList.get(0);
				if (dbConnect != null && dbConnect.getUpdateDate() != null
						&& !dbConnect.getUpdateDate().equals("")) {
					// 有历史纪录，带时间参数参数
					connect.setId(dbConnect.getId());
					service.addParam("sycDate", dbConnect.getUpdateDate());
					Log.w(connectUrl + "sycdate",
							dbConnect.getUpdateDate() + "");
				}
			}
			JSONObject map = service.postForJsonResult(connectUrl);

			// 取出更新日期，插入到数据库
			String sycDate = map.getString("sycDate");
			if (sycDate != null && !sycDate.equals("")) {
				connect.setUpdateDate(sycDate);
			}
			JSONArray array = map.getJSONArray("list");
			if (array != null) {
				if (array.size() > 0) {
					List<Img> list = new ArrayList<Img>();
					for (Object object : array) {
						JSONObject jsonObject = (JSONObject) object;
						Img img = JSONObject.toJavaObject(jsonObject,
								Img.class);
						list.add(img);
					}
					result = list;

				}
			}
			// Unlike the other sync methods, the row is saved after any reply that parses, even
			// when the list is empty or missing. A returned sycDate is therefore recorded either
			// way.
			helper.getConnectDao().createOrUpdate(connect);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取反馈信息的 ID 并保存
	 * 
	 */

	public static Integer saveFeedback(String content, int type,
			int version) {
		// The type and version ints are sent as strings. The result is the reply's "id" value, or
		// null if the post fails or the reply carries no id.
		Integer result = null;
		String connectUrl = getUrl("feedback", "save");
		// Builds its own JsonDataApi with new rather than taking getInstance, and the three
		// parameters are added to that object.
		JsonDataApi service = new JsonDataApi();
		service.addParam("content", content);
		service.addParam("type", type + "");
		service.addParam("version", version + "");

		try {
			JSONObject map = service.postForJsonResult(connectUrl);
			result = map.getInteger("id");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取问题列表
	 * 
	 */
	public static List<Question> getQuestionList() {
		// Null on failure or when no questions come back; otherwise the questions are in reply
		// order.
		List<Question> list = null;

		String connectUrl = getUrl("question", "list");
		Log.d("result", connectUrl);
		JsonDataApi service = getInstance();
		try {
			JSONObject map = service.postForJsonResult(connectUrl);
			JSONArray array = map.getJSONArray("list");
			if (array != null) {
				if (array.size() > 0) {
					list = new ArrayList<Question>();
					for (Object object : array) {
						JSONObject jsonObject = (JSONObject) object;
						Question question = JSONObject.toJavaObject(jsonObject,
								Question.class);
						list.add(question);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取最新版本信息
	 * 
	 */
	public static Version getVersion() {
		Version version = null;

		String url = getUrl("version", "now");
		JsonDataApi service = getInstance();
		service.addParam("type", "1");
		try {
			// The reply's "version" object is mapped to Version; if the post or the mapping
			// throws, the caught exception leaves the result null.
			version = JSONObject.toJavaObject(service.postForJsonResult(url)
					.getJSONObject("version"), Version.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取壁纸的list
	 * 
	 */
	public static List<Pack> getPackList(Context context) {
		// No sync state is kept and no parameters are sent. Null is returned when there is nothing
		// to map.
		List<Pack> result = null;
		String connectUrl = getUrl("pack", "list");
		JsonDataApi service = getInstance();

		try {
			JSONObject map = service.postForJsonResult(connectUrl);

			JSONArray array = map.getJSONArray("list");
			if (array != null) {
				if (array.size() > 0) {
					List<Pack> list = new ArrayList<Pack>();
					for (Object object : array) {
						JSONObject jsonObject = (JSONObject) object;
						Pack pack = JSONObject.toJavaObject(jsonObject,
								Pack.class);
						list.add(pack);
					}
					result = list;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取场景信息
	 * 
	 */
	public static List<Scene> getSceneList() {
		// Each element of "list" becomes a Scene in reply order; a missing or empty list gives
		// null.
		List<Scene> result = null;
		String connectUrl = getUrl("scene_task", "sceneList");
		JsonDataApi service = getInstance();

		try {
			JSONObject map = service.postForJsonResult(connectUrl);

			JSONArray array = map.getJSONArray("list");
			if (array != null) {
				if (array.size() > 0) {
					List<Scene> list = new ArrayList<Scene>();
					for (Object object : array) {
						JSONObject jsonObject = (JSONObject) object;
						Scene scene = JSONObject.toJavaObject(jsonObject,
								Scene.class);
						list.add(scene);
					}
					result = list;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取省内城市列表
	 */
	public static List<City> getCityList(Context context) {
		// Follows the same sync steps as getNoteList, keyed by the city list URL alone. The row is
		// saved only after at least one city arrives.
		List<City> result = null;
		String connectUrl = getUrl("city", "cityList");
		JsonDataApi service = getInstance();
		UpdateConnect connect = new UpdateConnect();
		connect.setConnectUrl(connectUrl);
		DatabaseHelper helper = OpenHelperManager.getHelper(context,
				DatabaseHelper.class);
		try {
			// 查询是否更新过，如果更新过，带时间参数到服务器
			List<UpdateConnect> connectList = helper.getConnectDao()
					.queryForMatchingArgs(connect);
			if (connectList != null && !connectList.isEmpty()) {
				UpdateConnect dbConnect = connectList.get(0);
				if (dbConnect != null && dbConnect.getUpdateDate() != null
						&& !dbConnect.getUpdateDate().equals("")) {
					// 有历史纪录，带时间参数参数
					connect.setId(dbConnect.getId());
					service.addParam("sycDate", dbConnect.getUpdateDate());
					Log.w(connectUrl + "sycdate",
							dbConnect.getUpdateDate() + "");
				}
			}

			JSONObject map = service.postForJsonResult(connectUrl);
			// 取出更新日期，插入到数据库
			String sycDate = map.getString("sycDate");
			if (sycDate != null && !sycDate.equals("")) {
				connect.setUpdateDate(sycDate);
			}
			JSONArray array = map.getJSONArray("list");
			if (array != null) {
				if (array.size() > 0) {
					List<City> list = new ArrayList<City>();
					for (Object object : array) {
						JSONObject jsonObject = (JSONObject) object;
						City city = JSONObject.toJavaObject(jsonObject,
								City.class);
						list.add(city);
					}
					result = list;
					// 插入数据库
					helper.getConnectDao().createOrUpdate(connect);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取动态背景
	 */
	public static DynamicBg getDynamicBgs(String cityCode, String version, String nowTime) {
		// The caller's cityCode is sent as cityId and its version as name, while nowTime is passed
		// through as given. The reply's "bg" object becomes the result, which stays null if the
		// post or the mapping throws.
		JsonDataApi service = getInstance();
		service.addParam("cityId", cityCode);
		service.addParam("nowTime", nowTime);
		service.addParam("name", version);
		DynamicBg dynamicBg = null;
		try {
			JSONObject map = service.postForJsonResult(getUrl("scene_task", "dybgTime"));
			dynamicBg = JSON.toJavaObject(map.getJSONObject("bg"),
					DynamicBg.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dynamicBg;
	}


	/**
	 * 获取市内所区列表
	 */
	public static List<District> getDistrictList(Long cityId, Context context) {
		List<District> result = null;
		String connectUrl = getUrl("city", "districtList");
		JsonDataApi service = getInstance();
		service.addParam("cityId", cityId + "");
		UpdateConnect connect = new UpdateConnect();
		connect.setConnectUrl(connectUrl);
		// Setting objId to cityId gives each city its own sync row. Districts for city 5 and city
		// 7 are tracked by two rows with the same URL, each with its own stored date.
		connect.setObjId(cityId);
		DatabaseHelper helper = OpenHelperManager.getHelper(context,
				DatabaseHelper.class);
		try {
			// 查询是否更新过，如果更新过，带时间参数到服务器
			List<UpdateConnect> connectList = helper.getConnectDao()
					.queryForMatchingArgs(connect);
			if (connectList != null && !connectList.isEmpty()) {
				UpdateConnect dbConnect = connectList.get(0);
				if (dbConnect != null && dbConnect.getUpdateDate() != null
						&& !dbConnect.getUpdateDate().equals("")) {
					// 有历史纪录，带时间参数参数
					connect.setId(dbConnect.getId());
					service.addParam("sycDate", dbConnect.getUpdateDate());
					Log.w(connectUrl + "sycdate",
							dbConnect.getUpdateDate() + "");
				}
			}
			JSONObject map = service.postForJsonResult(connectUrl);
			// 取出更新日期，插入到数据库
			String sycDate = map.getString("sycDate");
			if (sycDate != null && !sycDate.equals("")) {
				connect.setUpdateDate(sycDate);
			}
			JSONArray array = map.getJSONArray("list");
			if (array != null) {
				if (array.size() > 0) {
					List<District> list = new ArrayList<District>();
					for (Object object : array) {
						JSONObject jsonObject = (JSONObject) object;
						District district = JSONObject.toJavaObject(jsonObject,
								District.class);
						list.add(district);
					}
					result = list;
					// 插入数据库
					helper.getConnectDao().createOrUpdate(connect);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取同步基础信息
	 */

	public static List<SysCode> getSysCodeList(DatabaseHelper helper) {
		// Takes a ready DatabaseHelper instead of a Context, and posts without any sycDate.
		List<SysCode> result = null;
		String url = getUrl("sys_code", "list");
		JsonDataApi service = getInstance();
		try {

			JSONObject map = service.postForJsonResult(url);
			JSONArray array = map.getJSONArray("list");
			if (array != null) {
				if (array.size() > 0) {
					List<SysCode> list = new ArrayList<SysCode>();
					for (Object object : array) {
						JSONObject jsonObject = (JSONObject) object;
						SysCode sysCode = JSONObject.toJavaObject(jsonObject,
								SysCode.class);
						list.add(sysCode);
					}
					result = list;
					// Fetched codes are written only when the list is non-empty. result is
					// assigned before this write, so if the write throws, the catch still lets the
					// fetched list be returned.
					helper.getSysCodeDao().saveOrUpdateAll(list);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取gps实时坐标信息
	 */
	public static String[] getBaiduLocation(String lon, String lat) {
		// The longitude and latitude strings are appended to the query as x and y, and the request
		// goes through the same posting path as the other calls.
		String baidu = "http://api.map.baidu.com/ag/coord/convert?from=0&to=4&x="
				+ lon + "&y=" + lat;
		JsonDataApi service = getInstance();
		String[] pos = null;
		try {
			JSONObject map = service.postForJsonResult(baidu);

			// An "error" value of "0" is taken as success; then x and y are passed through
			// AppMothod.decode into pos[0] and pos[1]. With any other value, or a missing "error"
			// field, the method ends in the catch and returns null.
			if (map.getString("error").equals("0")) {
				pos = new String[2];
				pos[0] = AppMothod.decode(map.getString("x"));
				pos[1] = AppMothod.decode(map.getString("y"));
			}
			Log.w("real", pos[0].toString() + "," + pos[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pos;
	}

	/**
	 * 获取活动的进程
	 */

	public static String[] getStringSort() {

		// nowTime is the device's current time in the default time zone, formatted as yyyy-MM-dd
		// HH:mm:ss.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		JsonDataApi service = new JsonDataApi();
		service.addParam("nowTime", format.format(calendar.getTime()));
		String[] result = null;

		// isin is sent only when AppCache reports Boolean true. A null answer is treated like
		// false and the parameter is left out.
		Boolean isIn = AppCache.isInLocationCity();
		if (isIn != null && isIn) {
			service.addParam("isin", "1");
		}

		try {
			JSONObject map = service
					.postForJsonResult(getUrl("scene_task", "dateSceneTask"));
			if (map != null) {
				JSONArray array = map.getJSONArray("list");
				if (array != null) {
					if (array.size() > 0) {
						// result[i] holds the code of the task in the i-th list element. The array
						// is sized before the loop, so if an element lacks a "task" object, the
						// caught exception leaves a partly filled array with null slots, and that
						// array is returned.
						result = new String[array.size()];
						for (int i = 0; i < array.size(); i++) {
							result[i] = array.getJSONObject(i)
									.getJSONObject("task").getString("code");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 酒店搜索
	 */
	public static List<Hotel> searchHotels(String cityCode, String hotelCityCode, String subcat, String key) {
		JsonDataApi service = getInstance();
		List<Hotel> list = null;
		try {

			// areaId is always sent as the fixed string shown, key as hotelName and subcat as
			// hotelStarRate. The URL comes from getWuUrl rather than the getUrl used elsewhere.
			service.addParam("areaId", "19");
			service.addParam("hotelName", key);
			service.addParam("hotelStarRate", subcat);
			service.addParam("hotelCityCode", hotelCityCode);

			JSONObject map = service
					.postForJsonResult(getWuUrl("hotel", "hotelSerch"));
			if (map != null) {
				JSONArray array = map.getJSONArray("list");
				// A list is built only when at least one hotel arrives; otherwise null is
				// returned, as it is on failure.
				if (array != null && array.size() >= 1) {
					list = new ArrayList<Hotel>();
					for (Object object : array) {
						JSONObject jsonObject = (JSONObject) object;
						list.add(JSONObject
								.toJavaObject(jsonObject, Hotel.class));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取相关app集合
	 */
	public static List<ReApp> getReApps() {
		// Maps each "list" element to a ReApp in reply order. Null means failure or that nothing
		// came back.
		List<ReApp> result = null;
		String connectUrl = getUrl("rmapp", "list");
		JsonDataApi service = getInstance();

		try {
			JSONObject map = service.postForJsonResult(connectUrl);

			JSONArray array = map.getJSONArray("list");
			if (array != null) {
				if (array.size() > 0) {
					List<ReApp> list = new ArrayList<ReApp>();
					for (Object object : array) {
						JSONObject jsonObject = (JSONObject) object;
						ReApp reApp = JSONObject.toJavaObject(jsonObject,
								ReApp.class);
						list.add(reApp);
					}
					result = list;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
