/*
 * Fetches travel routes from the "travel" server action: route lists, one route with its
 * day-by-day spots, recommended and custom-built routes, and it also deletes and uploads custom
 * routes. The route-building methods share one shape. Each maps "travelLine" to TravelLine, then
 * rebuilds its hotspotDaylineList by hand, mapping each day and its hotspotDayDetails and stamping
 * a type code: 0 in queryLineSpotsByLineId, 3 in the shake and custom queries, and nothing in
 * queryRmLineSpots. getLineList and queryLineSpotsByLineId also keep a sync date in the local
 * connect table, reached through a Context, and send it as sycDate. Failures are printed and give
 * null or false.
 */
package cn.com.zalvidor.android.hntour.webapi;

import android.content.Context;
import android.util.Log;

import cn.com.zalvidor.android.hntour.common.DatabaseHelper;
import cn.com.zalvidor.android.hntour.domain.HotspotDayDetail;
import cn.com.zalvidor.android.hntour.domain.HotspotDayline;
import cn.com.zalvidor.android.hntour.domain.TravelLine;
import cn.com.zalvidor.android.hntour.domain.UpdateConnect;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TravelDataApi extends JsonDataApi {

	public static final String ACTION_NAME = "travel";

	/**
	 * 推荐/定制列表
	 * 
	 * @param districtCode
	 * @param context
	 * @return
	 */
	public static List<TravelLine> getLineList(String districtCode, Context context) {
		String url = getUrl(ACTION_NAME, "lineList");
		JsonDataApi jda = getInstance();
		jda.addParam("districtCode", districtCode);
		UpdateConnect connect = new UpdateConnect();
		// The URL and the districtCode key the lookup, so each district keeps its own sync date. A
		// null districtCode (every district) is keyed as the text "null".
		connect.setConnectUrl(url);
		connect.setAnotherCondition(districtCode + "");
		DatabaseHelper dbhlper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		List<TravelLine> resultList = null;
		try {
			// Only the first matching row is used.
			List<UpdateConnect> connents = dbhlper.getConnectDao().queryForMatchingArgs(connect);
			if (connents != null && !connents.isEmpty()) {
				UpdateConnect u = connents.get(0);
				if (u != null && u.getUpdateDate() != null && !u.getUpdateDate().equals("")) {
					// Replacing the probe with the stored row carries that row's id, so
					// createOrUpdate below updates it. If the stored date is empty, the probe
					// without an id is saved instead.
					connect = u;
					jda.addParam("sycDate", u.getUpdateDate());
					Log.w(url + "sycdate", u.getUpdateDate() + "");
				}
			}
			JSONObject jo = jda.postForJsonResult(url);
			String sycdate = jo.getString("sycDate");
			if (sycdate != null && !sycdate.equals("")) {
				connect.setUpdateDate(sycdate);
			}
			// Null is returned when the list is missing or empty, but the connect row is still
			// saved with any new sycDate.
			JSONArray jtl = jo.getJSONArray("list");
			if (jtl != null && jtl.size() > 0) {
				resultList = new ArrayList<TravelLine>();
				for (Object t : jtl) {
					JSONObject tl = (JSONObject) t;
					TravelLine s = JSONObject.toJavaObject(tl, TravelLine.class);
					resultList.add(s);
				}
			}
			// This is skipped by any exception above, so the next call sends the old sycDate
			// again.
			dbhlper.getConnectDao().createOrUpdate(connect);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultList;
	}

	/**
	 * 删除定制线路
	 * 
	 * @param id
	 *            定制线路id
	 * @param memberId
	 * @return
	 */
	public static boolean delCustomLine(String id, String memberId) {
		String url = getUrl(ACTION_NAME, "delCustomLine");
		JsonDataApi jda = getInstance();
		jda.addParam("id", id);
		jda.addParam("memberId", memberId);
		boolean result = false;
		try {
			JSONObject jo = jda.postForJsonResult(url);
			// getBoolean yields a Boolean. A missing "result" is null, unboxing it throws, and the
			// catch leaves the result false.
			result = jo.getBoolean("result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 同步定制线路
	 * 
	 * @param jsonData
	 * @return
	 */
	public static String sycCustomLine(String jsonData) {
		String url = getUrl(ACTION_NAME, "sycCustomLine");
		JsonDataApi jda = getInstance();
		// A null jsonData is sent as the text "null".
		jda.addParam("jsonData", jsonData + "");
		String result = null;
		try {
			JSONObject jo = jda.postForJsonResult(url);
			if (jo != null) {
				// The "list" field is returned as raw JSON text without parsing; the result is
				// null if the field is absent or the call fails.
				result = jo.getString("list");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * 按线路id查找线路景点结果
	 */
	public static TravelLine queryLineSpotsByLineId(String travelLineId, Context context) {
		JsonDataApi jda = JsonDataApi.getInstance();
		String url = JsonDataApi.getUrl(ACTION_NAME, "viewLine");
		jda.addParam("id", travelLineId);
		UpdateConnect connect = new UpdateConnect();
		// Long.valueOf runs outside the try, so a null or non-numeric id throws
		// NumberFormatException to the caller.
		connect.setObjId(Long.valueOf(travelLineId));
		connect.setConnectUrl(url);
		TravelLine travelLine = null;
		DatabaseHelper dbhlper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		try {
			List<UpdateConnect> connects = dbhlper.getConnectDao().queryForMatchingArgs(connect);
			if (connects != null && connects.size() > 0) {
				UpdateConnect con = connects.get(0);
				// Any non-null stored date is sent here, even an empty one, unlike getLineList,
				// which requires a non-empty date.
				if (con != null && con.getUpdateDate() != null) {
					connect = con;
					if (con.getUpdateDate() != null) {
						jda.addParam("sycDate", con.getUpdateDate());
					}
				}
			}
			JSONObject jo = jda.postForJsonResult(url);
			JSONObject to = jo.getJSONObject("travelLine");
			if (null != to) {
				travelLine = JSONObject.toJavaObject(to, TravelLine.class);
				// The day list is rebuilt from the raw JSON so that each day and detail gets type
				// 0 before it replaces the mapped list.
				JSONArray hal = to.getJSONArray("hotspotDaylineList");
				if (hal != null && hal.size() > 0) {
					List<HotspotDayline> listDayline = new ArrayList<HotspotDayline>();
					for (Object h : hal) {
						HotspotDayline dayline = JSONObject.toJavaObject((JSONObject) h, HotspotDayline.class);
						dayline.setType(0);

						JSONObject hh = (JSONObject) h;
						JSONArray hda = hh.getJSONArray("hotspotDayDetails");
						if (hda != null && hda.size() > 0) {
							List<HotspotDayDetail> listDaydetail = new ArrayList<HotspotDayDetail>();
							for (Object d : hda) {
								JSONObject dd = (JSONObject) d;
								HotspotDayDetail dayDetail = JSONObject.toJavaObject(dd, HotspotDayDetail.class);
								dayDetail.setType(0);
								listDaydetail.add(dayDetail);
							}
							dayline.setHotspotDayDetails(listDaydetail);
						}
						listDayline.add(dayline);
					}
					travelLine.setHotspotDaylineList(listDayline);
				}
				// The route's own updateDate becomes the sync date after every "T" is removed,
				// e.g. "12T30" becomes "1230". The row is saved only when the route is present and
				// this value is non-empty.
				String sycdate = to.getString("updateDate");
				if (sycdate != null && !sycdate.equals("")) {
					String s = sycdate.replace("T", "");
					connect.setUpdateDate(s);
					dbhlper.getConnectDao().createOrUpdate(connect);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return travelLine;
	}

	/**
	 * 推荐//// 按天数 类型 地区查询推荐结果
	 */
	public static TravelLine queryRmLineSpots(String days, String type, String districtCode, int startMonth,
			int endMonth) {
		JsonDataApi jda = JsonDataApi.getInstance();
		String url = JsonDataApi.getUrl(ACTION_NAME, "rmLine");
		jda.addParam("days", days);
		jda.addParam("type", type);
		jda.addParam("districtCode", districtCode);
		// The months are sent as decimal text, e.g. 3 becomes "3".
		jda.addParam("startMonth", startMonth + "");
		jda.addParam("endMonth", endMonth + "");

		TravelLine travelLine = null;
		try {
			JSONObject jo = jda.postForJsonResult(url);
			JSONObject to = jo.getJSONObject("travelLine");
			if (null != to) {
				travelLine = JSONObject.toJavaObject(to, TravelLine.class);
				JSONArray hal = to.getJSONArray("hotspotDaylineList");
				if (hal != null && hal.size() > 0) {
					List<HotspotDayline> listDayline = new ArrayList<HotspotDayline>();
					for (Object h : hal) {
						HotspotDayline dayline = JSONObject.toJavaObject((JSONObject) h, HotspotDayline.class);
						JSONObject hh = (JSONObject) h;
						JSONArray hda = hh.getJSONArray("hotspotDayDetails");
						if (hda != null && hda.size() > 0) {
							List<HotspotDayDetail> listDaydetail = new ArrayList<HotspotDayDetail>();
							for (Object d : hda) {
								JSONObject dd = (JSONObject) d;
								HotspotDayDetail dayDetail = JSONObject.toJavaObject(dd, HotspotDayDetail.class);
								listDaydetail.add(dayDetail);
							}
							dayline.setHotspotDayDetails(listDaydetail);
						}
						listDayline.add(dayline);
					}
					travelLine.setHotspotDaylineList(listDayline);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return travelLine;
	}

	/**
	 * 智能推荐//// 按天数 类型 震动次数 查询 推荐 结果
	 * 
	 * @param days
	 * @param type
	 * @param shake
	 * @return
	 */
	public static TravelLine queryOwmLineSpots(String days, String type, String districtCode, int startMonth,
			int endMonth, int shake) {
		JsonDataApi jda = JsonDataApi.getInstance();
		// This posts to the same rmLine action as queryRmLineSpots and adds the shake count as
		// text.
		String url = JsonDataApi.getUrl(ACTION_NAME, "rmLine");
		jda.addParam("days", days);
		jda.addParam("type", type);
		jda.addParam("districtCode", districtCode);
		jda.addParam("shake", shake + "");

		TravelLine travelLine = null;
		try {
			JSONObject jo = jda.postForJsonResult(url);
			JSONObject to = jo.getJSONObject("travelLine");
			if (null != to) {
				travelLine = JSONObject.toJavaObject(to, TravelLine.class);
				// The whole line is marked with line type 3, and its details are marked with type
				// 3 below.
				travelLine.setLineType(3);
				JSONArray hal = to.getJSONArray("hotspotDaylineList");
				if (hal != null && hal.size() > 0) {
					List<HotspotDayline> listDayline = new ArrayList<HotspotDayline>();
					for (Object h : hal) {
						HotspotDayline dayline = JSONObject.toJavaObject((JSONObject) h, HotspotDayline.class);
						JSONObject hh = (JSONObject) h;
						JSONArray hda = hh.getJSONArray("hotspotDayDetails");
						if (hda != null && hda.size() > 0) {
							List<HotspotDayDetail> listDaydetail = new ArrayList<HotspotDayDetail>();
							for (Object d : hda) {
								JSONObject dd = (JSONObject) d;
								HotspotDayDetail dayDetail = JSONObject.toJavaObject(dd, HotspotDayDetail.class);
								dayDetail.setType(3);
								listDaydetail.add(dayDetail);
							}
							// Only days that have details get type 3 here. Days without details
							// keep their mapped type, unlike queryCustomLineSpots, which stamps
							// every day.
							dayline.setType(3);
							dayline.setHotspotDayDetails(listDaydetail);
						}
						listDayline.add(dayline);
					}
					travelLine.setHotspotDaylineList(listDayline);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return travelLine;
	}

	/**
	 * 按本人的收藏景点查询结果
	 */
	public static TravelLine queryCustomLineSpots(List<String> hotspotIds, String mid) {
		JsonDataApi jda = JsonDataApi.getInstance();
		String url = JsonDataApi.getUrl(ACTION_NAME, "customLine2");
		String idss = "";
		if (null != hotspotIds && hotspotIds.size() > 0) {
			// Ids are joined with commas and no trailing separator, e.g. ["5","7","9"] becomes
			// "5,7,9". A null or empty list sends an empty string.
			for (int i = 0; i < hotspotIds.size(); i++) {
				String id = hotspotIds.get(i);
				if (i == 0) {
					idss = idss + id;
				} else {
					idss = idss + "," + id;
				}
			}
		}
		jda.addParam("hotspotIds", idss);
		jda.addParam("memberId", mid);

		TravelLine travelLine = null;
		try {

			JSONObject jo = jda.postForJsonResult(url);
			JSONObject to = jo.getJSONObject("travelLine");
			if (null != to) {
				travelLine = JSONObject.toJavaObject(to, TravelLine.class);
				travelLine.setLineType(3);
				JSONArray hal = to.getJSONArray("hotspotDaylineList");
				if (hal != null && hal.size() > 0) {
					List<HotspotDayline> listDayline = new ArrayList<HotspotDayline>();
					for (Object h : hal) {

						HotspotDayline dayline = JSONObject.toJavaObject((JSONObject) h, HotspotDayline.class);
						JSONObject hh = (JSONObject) h;
						JSONArray hda = hh.getJSONArray("hotspotDayDetails");
						if (hda != null && hda.size() > 0) {
							List<HotspotDayDetail> listDaydetail = new ArrayList<HotspotDayDetail>();
							for (Object d : hda) {
								JSONObject dd = (JSONObject) d;
								HotspotDayDetail dayDetail = JSONObject.toJavaObject(dd, HotspotDayDetail.class);
								dayDetail.setType(3);
								listDaydetail.add(dayDetail);
							}
							dayline.setHotspotDayDetails(listDaydetail);
						}
						// Every day gets type 3, whether or not it has details.
						dayline.setType(3);
						listDayline.add(dayline);
					}
					travelLine.setHotspotDaylineList(listDayline);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return travelLine;
	}

}
