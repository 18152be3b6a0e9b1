/*
 * Sends order requests to the server's "order" action and maps the JSON replies with fastjson. The
 * requests cover ticket lookup, two ways of creating an order that both post to the same "order"
 * method, payment, the member's order list, and an order's image as bytes or as a file. Every
 * method catches any exception, prints it and returns null. Created and listed orders get their
 * detail lines from an "odList" array nested inside each order object, attached with setOdList
 * only when that array is non-empty.
 */
package cn.com.zalvidor.android.hntour.webapi;

import android.util.Log;

import cn.com.zalvidor.android.hntour.common.FileUtil;
import cn.com.zalvidor.android.hntour.domain.GoodsTicket;
import cn.com.zalvidor.android.hntour.domain.Order;
import cn.com.zalvidor.android.hntour.domain.OrderDetail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.Base64;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单操作接口
 * 
 */
public class OrderDataApi extends JsonDataApi {

	/**
	 * 获取商品信息
	 * 
	 * @param goodsCode
	 *            商品（套票）ID
	 */
	public static GoodsTicket getGoodsInfo(String goodsCode) {

		JsonDataApi api = JsonDataApi.getInstance();
		api.addParam("goodsCode", goodsCode);
		try {
			JSONObject jsonObject = api.postForJsonResult(getUrl("order",
					"goodsInfo"));
			// Null comes back for a null reply, a reply without "goodsTicket", or a failed
			// request.
			if (jsonObject == null) {
				return null;
			}
			JSONObject jo = jsonObject.getJSONObject("goodsTicket");
			if (jo != null) {
				return JSONObject.toJavaObject(jo, GoodsTicket.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 创建酒店订单
	 * 
	 * @param numberOfUnits
	 * @param ratePlanCode
	 * @param hotelCode
	 * @param surName1
	 * @param contact
	 * @param phoneNumber
	 * @param lateArrivalTime
	 * @param count
	 * @param start
	 * @param end
	 * @param amountBeforeTax
	 * @param hotelName
	 * @param roomTypeName
	 * @param roomTypeCode
	 * @param memberId
	 * @return 订单信息
	 */
	public static Order getOrderInfo_(String numberOfUnits, String ratePlanCode,
			String hotelCode, String surName1, String contact,
			String phoneNumber, String lateArrivalTime, int count, String start,
			String end, String amountBeforeTax, String hotelName, String roomTypeName,
			String roomTypeCode, String memberId) {
		Order order = null;
		JsonDataApi jsonDataApi = JsonDataApi.getInstance();
		jsonDataApi.addParam("numberOfUnits", numberOfUnits);
		jsonDataApi.addParam("ratePlanCode", ratePlanCode);
		jsonDataApi.addParam("hotelCode", hotelCode);
		jsonDataApi.addParam("surName1", surName1);
		jsonDataApi.addParam("contact", contact);
		jsonDataApi.addParam("phoneNumber", phoneNumber);
		jsonDataApi.addParam("lateArrivalTime", lateArrivalTime);
		// count is the one int parameter and is sent as its decimal text, e.g. 2 becomes "2";
		// every other value is passed as given.
		jsonDataApi.addParam("count", String.valueOf(count));
		jsonDataApi.addParam("start", start);
		jsonDataApi.addParam("end", end);
		jsonDataApi.addParam("amountBeforeTax", amountBeforeTax);
		jsonDataApi.addParam("hotelName", hotelName);
		jsonDataApi.addParam("roomTypeName", roomTypeName);
		jsonDataApi.addParam("roomTypeCode", roomTypeCode);
		jsonDataApi.addParam("memberId", memberId);
		try {
			JSONObject jsonObject = jsonDataApi
					.postForJsonResult(getUrl("order", "order"));
			// The whole reply is written to the debug log under the tag "result" before it is
			// parsed.
			Log.d("result", "order:" + jsonObject);
			if (jsonObject != null) {
				// From here jsonObject refers to the inner "order" object, so "odList" is read
				// from inside it, not from the top level.
				jsonObject = jsonObject.getJSONObject("order");
				order = JSON.toJavaObject(jsonObject, Order.class);
				JSONArray jsonArray = jsonObject.getJSONArray("odList");
				if (jsonArray != null && jsonArray.size() > 0) {
					List<OrderDetail> orderDetails = new ArrayList<OrderDetail>();
					for (int i = 0; i < jsonArray.size(); i++) {
						orderDetails
								.add(JSON.toJavaObject(
										jsonArray.getJSONObject(i),
										OrderDetail.class));
					}
					order.setOdList(orderDetails);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return order;
	}

	/**
	 * 创建订单
	 * 
	 * @param hotspotId
	 *            景区id
	 * @param phone
	 *            电话号码
	 * @param idCard
	 *            身份证号码
	 * @param count
	 *            数量
	 * @param price
	 *            单价
	 * @param totalPrice
	 *            总价
	 * @param orderDate
	 *            时间
	 * @param hotName
	 *            套票名
	 * @param userName
	 *            姓名
	 * @param memberId
	 *            用户id
	 * @return 订单信息
	 */
	public static Order getOrderInfo(String hotspotId, String phone,
			String idCard, int count, String price, String totalPrice,
			String orderDate, String hotName, String userName, String memberId,
			String goodsCode) {
		// Request and reply handling match getOrderInfo_; only the parameters differ. hotspotId is
		// sent as "hotId" and userName as "name".
		Order order = null;
		JsonDataApi jsonDataApi = JsonDataApi.getInstance();
		jsonDataApi.addParam("name", userName);
		jsonDataApi.addParam("phone", phone);
		jsonDataApi.addParam("idCard", idCard);
		jsonDataApi.addParam("count", String.valueOf(count));
		jsonDataApi.addParam("price", price);
		jsonDataApi.addParam("memberId", memberId);
		jsonDataApi.addParam("totalPrice", totalPrice);
		jsonDataApi.addParam("orderDate", orderDate);
		jsonDataApi.addParam("hotId", hotspotId);
		jsonDataApi.addParam("goodsCode", goodsCode);
		jsonDataApi.addParam("hotName", hotName);
		try {
			JSONObject jsonObject = jsonDataApi.postForJsonResult(getUrl(
					"order", "order"));
			Log.d("result", "order:" + jsonObject);
			if (jsonObject != null) {
				jsonObject = jsonObject.getJSONObject("order");
				order = JSON.toJavaObject(jsonObject, Order.class);
				JSONArray jsonArray = jsonObject.getJSONArray("odList");
				if (jsonArray != null && jsonArray.size() > 0) {
					List<OrderDetail> orderDetails = new ArrayList<OrderDetail>();
					for (int i = 0; i < jsonArray.size(); i++) {
						orderDetails
								.add(JSON.toJavaObject(
										jsonArray.getJSONObject(i),
										OrderDetail.class));
					}
					order.setOdList(orderDetails);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return order;
	}

	/**
	 * 支付
	 * 
	 * @param orderId
	 *            订单id
	 * @return 成功时为"0"，否则为错误描述
	 */
	public static String payOrder(Long orderId) {
		JsonDataApi jsonDataApi = JsonDataApi.getInstance();
		String resString = null;
		jsonDataApi.addParam("orderId", String.valueOf(orderId));
		try {
			JSONObject jsonObject = jsonDataApi.postForJsonResult(getUrl("order",
					"pay"));
			// A "code" of "0" means success and is returned as is; any other code is replaced by
			// the "description" text. A reply without "code" makes equals throw, and the caught
			// exception leaves null, as does a null reply.
			resString = jsonObject.getString("code");
			if (!resString.equals("0")) {
				resString = jsonObject.getString("description");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resString;
	}

	/**
	 * 获取我的订单
	 * 
	 * @param memberId
	 *            用户id
	 * @return List<Order>列表
	 */
	public static List<Order> getOrders(String memberId) {
		List<Order> orders = null;
		JsonDataApi jsonDataApi = JsonDataApi.getInstance();
		jsonDataApi.addParam("memberId", memberId);
		try {
			JSONObject jsonObject = jsonDataApi.postForJsonResult(getUrl("order",
					"myOrder"));
			// Returns null when there is no "orderList" or it is empty; otherwise one Order per
			// entry, in reply order.
			if (jsonObject != null) {
				JSONArray jsonArray = jsonObject.getJSONArray("orderList");
				if (jsonArray != null && jsonArray.size() > 0) {
					orders = new ArrayList<Order>();
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						Order order = JSON.toJavaObject(jsonObject2, Order.class);
						// Each order's own "odList" is mapped separately. An order without detail
						// lines is still added, just without setOdList being called.
						JSONArray jsonArray2 = jsonObject2.getJSONArray("odList");
						if (jsonArray2 != null && jsonArray2.size() > 0) {
							List<OrderDetail> orderDetails = new ArrayList<OrderDetail>();
							for (int j = 0; j < jsonArray2.size(); j++){
								orderDetails.add(JSON.toJavaObject(
										jsonArray2.getJSONObject(j),
										OrderDetail.class));
							}
							order.setOdList(orderDetails);
						}
						orders.add(order);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orders;
	}
	
	/**
	 * 通过订单Id获得二维码图片byte数组
	 * @param orderId 订单ID
	 * @return 图片byte数组
	 */
	public static byte[] getByte(String orderId){
		JsonDataApi jsonDataApi = JsonDataApi.getInstance();
		jsonDataApi.addParam("orderId", orderId);
		try {
			// The reply's "img" field holds the image as Base64 text, decoded here with fastjson's
			// decoder.
			JSONObject obj = jsonDataApi.postForJsonResult(getUrl("order","img"));
			if (obj != null){
				String imgDataStr = obj.getString("img");
				return Base64.decodeFast(imgDataStr);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 通过订单Id获得二维码图片File
	 * @param orderId 订单ID
	 * @return 图片File
	 */
	public static File getFile(String orderId){
		JsonDataApi jsonDataApi = JsonDataApi.getInstance();
		jsonDataApi.addParam("orderId", orderId);
		try {
			// Makes the same "img" request as getByte but decodes with the project's own Base64
			// class. It then passes the bytes and orderId to FileUtil.writeByteTosdCard and
			// returns the File that call gives back.
			JSONObject obj = jsonDataApi.postForJsonResult(getUrl("order","img"));
			if (obj != null){
				String imgDataStr = obj.getString("img");
				byte[] imgDataByte = cn.com.zalvidor.android.hntour.common.Base64.decode(imgDataStr);
				return  FileUtil.writeByteTosdCard(imgDataByte, orderId);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return null;
	}
}
