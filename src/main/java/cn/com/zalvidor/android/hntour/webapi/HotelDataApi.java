/*
 * Client for hotel search, rate plans, availability, reservation creation, cancellation and
 * listing over the web service. Each static method fills parameters on the object from
 * getInstance, posts to getUrl("hotel", action) and maps fastjson replies to Hotel, HotelRoom,
 * RatePlan or MemberHotelOrder. Failures are printed and give null, false or nothing. The
 * constructor only stores a Context in a static field, which createHotelRes needs for its Toast,
 * so an instance must be constructed before that path runs.
 */
package cn.com.zalvidor.android.hntour.webapi;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.domain.Hotel;
import cn.com.zalvidor.android.hntour.domain.HotelRoom;
import cn.com.zalvidor.android.hntour.domain.MemberHotelOrder;
import cn.com.zalvidor.android.hntour.domain.RatePlan;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HotelDataApi extends JsonDataApi {
	/**
	 * Set only by the constructor and shared by every caller; each new instance replaces it.
	 */
	private static Context _context;
	private static JSONObject postForJsonResult;

	public HotelDataApi(Context context) {
		_context = context;
	}

	public static List<Hotel> searchHotels(String areaId, String hotelCityCode,
			String hotelStarRate, String hotelName, Integer curPage) {
		List<Hotel> hotels = null;
		JsonDataApi json = getInstance();
		try {
			// areaId, hotelName and hotelStarRate are sent only when AppMothod.isEmpty reports
			// them non-empty. hotelCityCode and page are always sent, and a null curPage becomes
			// "null".
			if (!AppMothod.isEmpty(areaId))
				json.addParam("areaId", areaId);
			if (!AppMothod.isEmpty(hotelName))
				json.addParam("hotelName", hotelName);
			if (!AppMothod.isEmpty(hotelStarRate))
				json.addParam("hotelStarRate", hotelStarRate);

			json.addParam("hotelCityCode", hotelCityCode);
			json.addParam("page", "" + curPage);
			String url = getUrl("hotel", "hotelSerch");
			JSONObject jo = json.postForJsonResult(url);
			if (jo != null) {
				JSONArray jsonArray = jo.getJSONArray("list");
				// A list with at least one element gives a Hotel list in reply order; otherwise
				// the method returns null.
				if (jsonArray != null && jsonArray.size() >= 1) {
					hotels = new ArrayList<Hotel>();
					JSONObject job;
					for (Object object : jsonArray) {
						job = (JSONObject) object;
						hotels.add(JSONObject.toJavaObject(job, Hotel.class));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hotels;
	}

	/**
	 * Builds the Hotel from "hotelDescriptiveInfo" and its rooms from the nested "guestRooms"
	 * array. Returns null when the reply or that object is missing.
	 */
	public static Hotel viewHotel(String hotelCode) {
		Hotel hotel = null;
		JsonDataApi json = getInstance();
		json.addParam("hotelCode", hotelCode);
		String url = getUrl("hotel", "getHotelDescriptiveInfo");
		try {
			JSONObject jo = json.postForJsonResult(url);
			if (jo == null) {
				return hotel;
			}
			JSONObject job = jo.getJSONObject("hotelDescriptiveInfo");
			if (job != null) {
				hotel = JSONObject.toJavaObject(job, Hotel.class);
				JSONArray jsonArray = job.getJSONArray("guestRooms");
				if (jsonArray != null && jsonArray.size() > 0) {
					List<HotelRoom> rooms = new ArrayList<HotelRoom>();
					JSONObject j2;
					for (Object object : jsonArray) {
						j2 = (JSONObject) object;
						rooms.add(JSONObject.toJavaObject(j2, HotelRoom.class));
					}
					hotel.setRooms(rooms);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Resetting here means a hotel that was mapped before a room failed to parse is never
			// returned half-built.
			hotel = null;
		}
		return hotel;
	}
	public static List<RatePlan> getHotelRatePlan(String start,String end,String hotelCode){
		List<RatePlan> rateplans = null;
		JsonDataApi json = getInstance();
		 // Whole seconds since the epoch, truncated; for example 1234567 ms becomes 1234.
		 Long time=System.currentTimeMillis()/1000;
		json.addParam("timestamp", time+"");
		json.addParam("start", start);
		json.addParam("end", end);
		json.addParam("hotelCode", hotelCode);
		try {
			JSONObject jo = json.postForJsonResult(getUrl("hotel", "getHotelRatePlan"));
			if (jo == null) {
				return rateplans;
			}
			// The key is "RatePlanList" with capital letters, unlike the lower-case "list" used by
			// the other calls.
			JSONArray jsonArray = jo.getJSONArray("RatePlanList");
			if (jsonArray != null && jsonArray.size()>0) {
				rateplans = new ArrayList<RatePlan>();
				RatePlan rateplan=null;
				JSONObject j2;
				for (Object object : jsonArray) {
					j2 = (JSONObject)object;
					rateplan=JSONObject.toJavaObject(j2, RatePlan.class);
					rateplans.add(rateplan);
				}
			}
		} catch (Exception e) {
			
			e.printStackTrace();
			rateplans = null;
		}
		return rateplans;
	}
	/**
	 * All arguments are sent unchanged as strings. Returns the RatePlan mapped from the reply's
	 * "RatePlan" object, or null when it is missing or any step throws.
	 */
	public static RatePlan getRatePlan(String start,String end,String hotelCode,String roomTypeCode,String quantity,
			String count,String lateArrivalTime,String isPerRoom){
		RatePlan rateplan = null;
		JsonDataApi json = getInstance();
		json.addParam("start", start);
		json.addParam("end", end);
		json.addParam("hotelCode", hotelCode);
		json.addParam("roomTypeCode", roomTypeCode);
		json.addParam("quantity", quantity);
		json.addParam("count", count);
		json.addParam("lateArrivalTime", lateArrivalTime);
		json.addParam("isPerRoom", isPerRoom);
		try {
			JSONObject jo = json.postForJsonResult(getUrl("hotel", "getRatePlan"));
			Log.e("postForJsonResult", jo.toString());
			if (jo == null) {
				return rateplan;
			}
			JSONObject job = jo.getJSONObject("RatePlan");
			if (job!=null) {
				rateplan = JSONObject.toJavaObject(job, RatePlan.class);
				if (rateplan!=null) {
					// AmountBeforeTax is read from the top level of the reply, not from the
					// "RatePlan" object, and copied onto the plan.
					rateplan.setAmountBeforeTax(jo.getString("AmountBeforeTax"));
				}else {
					rateplan=null;
				}
			}
		} catch (Exception e) {
			
			e.printStackTrace();
			rateplan = null;
		}
		return rateplan;
	}
	/**
	 * Posts an availability query and only logs the reply; nothing is returned. isPerRoom is
	 * always "true" here, while getRatePlan lets the caller choose it.
	 */
	public static void getHotelAvail(String hotelCode,String start,String end,String ratePlanCode,String quantity,
			String count,String lateArrivalTime){
	
		JsonDataApi json = getInstance();
		json.addParam("hotelCode", hotelCode);
		json.addParam("start", start);
		json.addParam("end", end);
		json.addParam("ratePlanCode", ratePlanCode);
		json.addParam("quantity", quantity);
		json.addParam("count", count);
		json.addParam("lateArrivalTime", lateArrivalTime);
		json.addParam("isPerRoom", "true");
		
		
		try {
			JSONObject jo = json.postForJsonResult(getUrl("hotel", "getHotelAvail"));
			Log.w("createHotelRes", jo.toString());
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	
	}
	/**
	 * Returns the order mapped from "hotelReservation" only when the reply text contains
	 * "createDateTime". In every other case, including an exception, it returns null.
	 */
	public static MemberHotelOrder createHotelRes(String numberOfUnits,String ratePlanCode,
			String hotelCode,String surName1,String contact,String phoneNumber,String lateArrivalTime,
			String count,String start,String end,String amountBeforeTax,String hotelName,String roomTypeName,
			String roomTypeCode,String memberId,String arrivalTime) {
		System.out.println("----------numberOfUnits----------"+numberOfUnits);
		System.out.println("----------ratePlanCode----------"+ratePlanCode);
		JsonDataApi json = getInstance();
		json.addParam("numberOfUnits", numberOfUnits);
		json.addParam("ratePlanCode", ratePlanCode);
		json.addParam("hotelCode", hotelCode);
		json.addParam("hotelName", hotelName);
		json.addParam("surName1", surName1);
		json.addParam("contact", contact);
		json.addParam("phoneNumber", phoneNumber);
		json.addParam("lateArrivalTime", lateArrivalTime);
		json.addParam("count", count);
		json.addParam("start", start);
		json.addParam("end", end);
		json.addParam("amountBeforeTax", amountBeforeTax);
		json.addParam("roomTypeName", roomTypeName);
		json.addParam("roomTypeCode", roomTypeCode);
		json.addParam("memberId",memberId);
		json.addParam("arrivalTime",arrivalTime);
		try {
			JSONObject jo = json.postForJsonResult(getUrl("hotel", "createHotelRes"));
			System.out.println("createHotelRes"+jo.toString()+"--"+getUrl("hotel", "createHotelRes").toString());
			if (jo == null) {
				return null;
			}
			// Matches this fixed English message anywhere in the serialized reply. It shows a
			// Toast through the static _context, which must already have been set by the
			// constructor.
			if(jo.toString().contains("Please try another room type or book another hotel")){
				Toast.makeText(_context, "该类型房间已经预定完，请预订其他类型房间", Toast.LENGTH_LONG).show();
				return null;
			}
			// Success is detected by the text "createDateTime" appearing anywhere in the reply,
			// before the reservation object is read.
			if (jo.toString().contains("createDateTime")) {
				JSONObject job = jo.getJSONObject("hotelReservation");
				if (job == null) {
					return null;
				}
				return JSONObject.toJavaObject(job, MemberHotelOrder.class);
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Returns the server's "result": true only when the reservation was cancelled; false when it
	 * was not, the reply is null or the call fails.
	 */
	public static boolean cancelHotelRes(String resIdValue,String cancelReason){
		JsonDataApi json = getInstance();
		json.addParam("resIdValue", resIdValue);
		json.addParam("cancelReason", cancelReason);
		boolean result = false;
		try {
			JSONObject jo = json.postForJsonResult(getUrl("hotel", "cancelHotelRes"));
			Log.w("cancelHotelRes", jo.toString());
			result = jo.getBooleanValue("result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Posts the reservation id and only logs the reply; nothing is returned to the caller.
	 */
	public static void readHotelRes(String resIdValue){
		JsonDataApi json = getInstance();
		json.addParam("resIdValue", resIdValue);
		try {
			JSONObject jo = json.postForJsonResult(getUrl("hotel", "readHotelRes"));
			Log.w("readHotelRes", jo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the member's reservations from "hotelResList", or null when there are none, the
	 * reply is null or parsing fails.
	 */
	public static List<MemberHotelOrder> getHotelRes(String memberId){
		List<MemberHotelOrder> hotelOrders=null;
		JsonDataApi json=getInstance();
		json.addParam("memberId", memberId);
		try {
			JSONObject jo=json.postForJsonResult(getUrl("hotel", "getHotelRes"));
			if (jo==null) {
				return hotelOrders;
			}
			JSONArray callArray=jo.getJSONArray("hotelResList");
			if (callArray!=null&&callArray.size()>=1) {
				hotelOrders=new ArrayList<MemberHotelOrder>();
				JSONObject j;
				// Walks from the last index down to 0, so a reply of [A, B, C] gives the list [C,
				// B, A].
				for (int i = callArray.size()-1; i >-1; i--) {
					j=(JSONObject)callArray.get(i);
					hotelOrders.add(JSONObject.toJavaObject(j, MemberHotelOrder.class));
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			hotelOrders = null;
		}
		return hotelOrders;
		
	}
}
