/*
 * Stand-in for every outside host the app calls, which can't be had here: the app's own server
 * (api.tour.example and the other api.*.example hosts: the JSON API under /api/<controller>/<action>
 * and the files under /api/<path>, with HTTP Range), the weather host (api.tour-weather.example),
 * Google geocoding (maps.google.com), Baidu coordinate conversion (api.map.baidu.com) and the
 * Dianping open API (api.dianping.com, signed requests). One com.sun.net.httpserver server on the
 * loopback address; the app reaches it through the JVM's http.proxyHost/http.proxyPort, and it
 * tells the hosts apart by the Host header and the path. Each reply is computed from the request
 * and stubs/standin/seed.json; what the app posts (members, comments, orders, hotel bookings,
 * sign-ins, custom lines, notes, feedback) is kept in memory.
 *
 * Run: mvn -q compile exec:java -Dexec.mainClass=standin.StandInServer -Dexec.arguments=PORT
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {

	private final HttpServer server;
	/** The seed, plus every row posted since the start */
	private final JSONObject db;
	private final File files;
	private long lastId = 10000;

	/** Starts the server on the loopback address (port 0: a free port), reading stubs/standin from the working directory. */
	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port, new File("stubs/standin"));
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Stand-in server on port " + s.getPort()
				+ "; point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getPort());
	}

	StandInServer(int port, File dir) throws IOException {
		db = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8));
		files = new File(dir, "files");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Edits a seed row as the server's back office would: sets the field and stamps updateDate with now. */
	public void edit(String kind, Object id, String field, Object value) {
		synchronized (db) {
			JSONObject row = one(kind, "id", String.valueOf(id));
			row.put(field, value);
			row.put("updateDate", now());
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			Object reply = null;
			synchronized (db) {
				if (host.equals("maps.google.com")) {
					reply = google(path, p);
				} else if (host.equals("api.map.baidu.com") && path.equals("/ag/coord/convert")) {
					reply = baidu(p);
				} else if (host.equals("api.dianping.com") && path.startsWith("/v1/")) {
					reply = dianping(path.substring(4), p);
				} else if (host.endsWith(".example") && path.startsWith("/api/")) {
					String local = db.getJSONObject("files").getString(path.substring(5));
					if (local == null) {
						reply = api(path.substring(5), p);
					} else {
						reply = new File(files, local);
					}
				}
			}
			if (reply instanceof File) {
				sendFile(ex, (File) reply);
			} else if (reply == null) {
				send(ex, 404, "text/plain", ("No such path on " + host + ": " + path).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json;charset=UTF-8",
						JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---- the app's own server: /api/<controller>/<action> ----

	private Object api(String call, Map<String, String> p) throws Exception {
		switch (call) {
		case "city/cityList":
			return synced(since(rows("cities"), p));
		case "city/districtList":
			return synced(since(find("districts", p, "cityId", "cityId"), p));
		case "channel/list":
			return synced(since(find("channels", p, "cityId", "cityId"), p));
		case "channel/view": {
			JSONObject ch = one("channels", "id", v(p, "id"));
			return ch == null ? obj() : obj("channel", ch, "imgList", find("imgs", q("type", "2", "objId", v(p, "id")), "type", "type", "objId", "objId"));
		}
		case "hotspot_type/list":
			return synced(since(rows("hotspotTypes"), p));
		case "hotspot/list": {
			List<JSONObject> l = find("hotspots", p, "typeCode", "type", "districtCode", "districtCode", "channelCode", "channelCode",
					"cityId", "cityId", "recommend", "isRecommend", "parentId", "parentId");
			return synced(limit(since(keyword(l, p, "keyname", "name", "address"), p), p));
		}
		case "hotspot/hotList":
			return obj("list", limit(nearby(keyword(find("hotspots", p, "hotspotTypes", "type", "districtCode", "districtCode",
					"parentId", "parentId"), p, "keyname", "name", "address"), p), p));
		case "hotspot/view": {
			JSONObject h = one("hotspots", "id", v(p, "id"));
			return h == null ? obj() : obj("hotspot", h, "imgList", find("imgs", q("type", "1", "objId", v(p, "id")), "type", "type", "objId", "objId"),
					"list", find("panoramas", p, "id", "hotspotId"));
		}
		case "version/now": {
			List<JSONObject> l = find("versions", p, "type", "type");
			return l.isEmpty() ? obj() : obj("version", l.get(l.size() - 1));
		}
		case "scene_task/dateSceneTask": {
			String t = hhmm(v(p, "nowTime"));
			JSONArray l = new JSONArray();
			for (JSONObject task : rows("sceneTasks")) {
				if (within(t, task) && (task.getIntValue("inCity") != 1 || "1".equals(v(p, "isin")))) {
					l.add(obj("id", task.get("id"), "task", task));
				}
			}
			return obj("list", l);
		}
		case "scene_task/dybgTime": {
			String t = hhmm(v(p, "nowTime")), weather = String.valueOf(v(p, "name"));
			JSONObject best = null;
			for (JSONObject bg : find("dynamicBgs", p, "cityId", "cityId")) {
				String name = bg.getString("name");
				if (within(t, bg) && (name.isEmpty() || weather.contains(name)) && (best == null || !name.isEmpty())) {
					best = bg;
				}
			}
			return best == null ? obj() : obj("bg", best);
		}
		case "scene_task/sceneList":
			return obj("list", rows("scenes"));
		case "news/list": {
			List<JSONObject> l = find("news", p, "type", "type");
			l.sort(desc("updateDate"));
			return obj("list", page(l, (int) Math.max(1, num(v(p, "page"), 1)) - 1, 10));
		}
		case "activity/list":
			return obj("list", rows("activities"));
		case "question/list":
			return obj("list", rows("questions"));
		case "sys_code/list":
			return obj("list", rows("sysCodes"));
		case "rmapp/list":
			return obj("list", rows("reApps"));
		case "message/list":
			return obj("list", rows("messages"));
		case "pack/list":
			return obj("list", sized(rows("packs"), "src"));
		case "video/list":
			return obj("list", sized(rows("videos"), "path"));
		case "note/list": {
			List<JSONObject> l = since(rows("travelNotes"), p);
			l.sort(desc("updateDate"));
			return synced(l);
		}
		case "note/detailList":
			return obj("list", find("noteDetails", p, "noteId", "noteId"));
		case "feedback/save": {
			if (v(p, "content") == null) {
				return obj("error", "反馈内容不能为空");
			}
			return obj("id", add("feedbacks", obj("content", v(p, "content"), "type", v(p, "type"), "version", v(p, "version"),
					"phone", v(p, "phone"), "createDate", now())).get("id"));
		}
		case "geo/fromEarthToMars": {
			double[] g = wgsToGcj(num(p.get("latitude")), num(p.get("longitude")));
			return obj("geoLatLng", obj("latitude", String.valueOf(g[0]), "longitude", String.valueOf(g[1])));
		}
		case "weather/forecast":
			return weather(one("weather", "weatherId", v(p, "weatherId")));
		case "traffic":
			return obj("list", find("traffic", p, "channelCode", "channelCode"));
		case "traffic/gongjiao": case "traffic/hangban": case "traffic/huoche": case "traffic/keyun": case "traffic/zixingche":
			return obj("list", find("traffic", q("c", TRAFFIC.get(call)), "c", "channelCode"));
		}
		if (call.startsWith("member/")) {
			return member(call.substring(7), p);
		} else if (call.startsWith("comment/")) {
			return comment(call.substring(8), p);
		} else if (call.startsWith("signin/")) {
			return signin(call.substring(7), p);
		} else if (call.startsWith("order/")) {
			return order(call.substring(6), p);
		} else if (call.startsWith("hotel/")) {
			return hotel(call.substring(6), p);
		} else if (call.startsWith("travel/")) {
			return travel(call.substring(7), p);
		} else if (call.startsWith("travel_note/") || call.startsWith("album/")) {
			return album(call, p);
		}
		return null;
	}

	private static final Map<String, String> TRAFFIC = q("traffic/gongjiao", "GONGJIAOXIANLU", "traffic/hangban", "HANGBANSHIKEBIAO",
			"traffic/huoche", "LIECHESHIKEBIAO", "traffic/keyun", "KEYUNXINXI", "traffic/zixingche", "GONGGONGZIXINCHE");

	private Object member(String action, Map<String, String> p) {
		JSONObject m;
		switch (action) {
		case "reg":
			if (v(p, "phone") == null || v(p, "password") == null) {
				return obj("error", "手机号和密码不能为空");
			}
			if (one("members", "phone", v(p, "phone")) != null) {
				return obj("error", "该手机号已注册");
			}
			m = add("members", obj("phone", v(p, "phone"), "password", v(p, "password"),
					"shortName", v(p, "userName") == null ? v(p, "phone") : v(p, "userName"), "headPic", "", "createDate", now()));
			return obj("id", m.get("id"));
		case "login":
			m = one("members", "phone", v(p, "phone"));
			if (m == null || !m.getString("password").equals(p.get("password"))) {
				return obj("error", "手机号或密码错误");
			}
			return obj("member", pub(m));
		case "weiboLogin": {
			List<JSONObject> l = find("members", p, "weiboAccount", "weiboAccount", "weiboType", "weiboType");
			if (v(p, "weiboAccount") == null) {
				return obj("error", "微博账号为空");
			}
			m = l.isEmpty() ? add("members", obj("weiboAccount", v(p, "weiboAccount"), "weiboType", v(p, "weiboType"),
					"shortName", v(p, "weiboShortName"), "headPic", "", "createDate", now())) : l.get(0);
			return obj("member", pub(m));
		}
		case "detail":
			m = one("members", "id", v(p, "id"));
			return m == null ? obj() : obj("member", pub(m));
		case "update":
			m = one("members", "id", v(p, "member.id"));
			if (m == null) {
				return obj("result", false, "error", "会员不存在");
			}
			if (p.containsKey("newPwd")) {
				if (!String.valueOf(m.getString("password")).equals(p.get("member.password")) || v(p, "newPwd") == null) {
					return obj("result", false, "error", "原密码错误");
				}
				m.put("password", v(p, "newPwd"));
			}
			for (String f : new String[] { "mail", "birthday", "shortName" }) {
				if (v(p, "member." + f) != null) {
					m.put(f, v(p, "member." + f));
				}
			}
			return obj("result", true);
		}
		return null;
	}

	private Object comment(String action, Map<String, String> p) {
		switch (action) {
		case "list": {
			String allow = v(p, "allowMemberId");
			List<JSONObject> l = find("comments", p, "hotspotId", "hotspotId");
			l.removeIf(c -> c.getIntValue("isAudit") != 1 && !c.getString("memberId").equals(allow));
			l.sort(desc("createDate"));
			return obj("list", page(l, (int) num(v(p, "curPage"), 0), (int) num(v(p, "shownum"), 10)));
		}
		case "save": {
			JSONObject m = one("members", "id", v(p, "comment.memberId")), h = one("hotspots", "id", v(p, "comment.hotspotId"));
			if (m == null || h == null || v(p, "comment.content") == null) {
				return obj("result", false);
			}
			add("comments", obj("hotspotId", h.get("id"), "hostpotName", h.get("name"), "memberId", m.get("id"), "name", m.get("shortName"),
					"memberPhone", m.get("phone"), "memberPhoto", m.get("headPic"), "content", v(p, "comment.content"),
					"evaLevel", num(v(p, "comment.evaLevel"), 5), "phoneType", num(v(p, "comment.phoneType"), 1), "isAudit", 0,
					"valid", "1", "createDate", now(), "updateDate", now()));
			return obj("result", true);
		}
		case "memberComentList": {
			List<JSONObject> l = find("comments", p, "memberId", "memberId");
			l.sort(desc("createDate"));
			return synced(l);
		}
		case "del": {
			JSONObject c = one("comments", "id", v(p, "id"));
			boolean mine = c != null && c.getString("memberId").equals(v(p, "memberId"));
			return obj("reslut", mine && rows("comments").remove(c) ? 1 : 0);
		}
		}
		return null;
	}

	private Object signin(String action, Map<String, String> p) {
		List<JSONObject> today = find("signins", p, "memberId", "memberId", "hotspotId", "hotspotId");
		today.removeIf(s -> !s.getString("createDate").startsWith(now().substring(0, 10)));
		switch (action) {
		case "add": {
			JSONObject m = one("members", "id", v(p, "memberId")), h = one("hotspots", "id", v(p, "hotspotId"));
			if (m == null || h == null) {
				return obj("status", 0);
			}
			if (!today.isEmpty()) {
				return obj("status", 2);
			}
			add("signins", obj("memberId", m.get("id"), "hotspotId", h.get("id"), "hotspotName", h.get("name"), "createDate", now(), "updateDate", now()));
			return obj("status", 1);
		}
		case "status":
			return obj("status", v(p, "memberId") != null && !today.isEmpty() ? 1 : 0);
		case "hotspotSignCount":
			return obj("status", v(p, "hotspotId") == null ? 0 : find("signins", p, "hotspotId", "hotspotId").size());
		case "list":
			return synced(since(find("signins", p, "memberId", "memberId"), p));
		}
		return null;
	}

	private Object order(String action, Map<String, String> p) throws IOException {
		JSONObject o = one("orders", "id", v(p, "orderId"));
		switch (action) {
		case "goodsInfo": {
			JSONObject t = one("goodsTickets", "goodsCode", v(p, "goodsCode"));
			return t == null ? obj() : obj("goodsTicket", t);
		}
		case "order": {
			JSONObject t = v(p, "goodsCode") == null ? null
					: find("goodsTickets", p, "goodsCode", "goodsCode", "hotId", "hotspotId").stream().findFirst().orElse(null);
			long count = num(v(p, "count"), 0);
			if (t == null || count < 1 || v(p, "name") == null || v(p, "phone") == null) {
				return obj("error", t == null ? "商品不存在" : "请填写数量、姓名和电话");
			}
			String total = new BigDecimal(t.getString("price")).multiply(BigDecimal.valueOf(count)).toPlainString();
			JSONArray od = new JSONArray();
			od.add(obj("goodsName", t.get("goodsName"), "count", count, "price", t.get("price"), "totalPrice", total,
					"createDate", now(), "orderDate", v(p, "orderDate")));
			return obj("order", add("orders", obj("memberId", v(p, "memberId"), "name", v(p, "name"), "phone", v(p, "phone"),
					"idCard", v(p, "idCard"), "goodsCode", t.get("goodsCode"), "paid", false, "createDate", now(), "odList", od)));
		}
		case "pay":
			if (o == null) {
				return obj("code", "1", "description", "订单不存在");
			}
			if (o.getBooleanValue("paid")) {
				return obj("code", "2", "description", "订单已支付");
			}
			o.put("paid", true);
			return obj("code", "0");
		case "myOrder": {
			List<JSONObject> l = find("orders", p, "memberId", "memberId");
			l.sort(desc("id"));
			return obj("orderList", v(p, "memberId") == null ? new JSONArray() : l);
		}
		case "img":
			// a hotel booking is paid at the hotel: its e-ticket exists once booked; a ticket order's once paid
			JSONObject b = o == null ? one("bookings", "id", v(p, "orderId")) : null;
			if (b != null) {
				return obj("img", Base64.getEncoder().encodeToString(ticket(b.getString("id") + b.getString("hotelCode") + b.getString("phoneNumber"))));
			}
			if (o == null || !o.getBooleanValue("paid")) {
				return obj("error", o == null ? "订单不存在" : "订单未支付");
			}
			return obj("img", Base64.getEncoder().encodeToString(ticket(o.getString("id") + o.getString("goodsCode") + o.getString("phone"))));
		}
		return null;
	}

	private Object hotel(String action, Map<String, String> p) {
		JSONObject h = one("hotels", "hotelCode", v(p, "hotelCode"));
		switch (action) {
		case "hotelSerch": {
			List<JSONObject> l = keyword(find("hotels", p, "hotelCityCode", "cityCode", "areaId", "areaId"), p, "hotelName", "hotelName", "address");
			l.removeIf(x -> x.getIntValue("star") < num(v(p, "hotelStarRate"), 0));
			return obj("list", page(l, (int) Math.max(1, num(v(p, "page"), 1)) - 1, 10));
		}
		case "getHotelDescriptiveInfo":
			return h == null ? obj() : obj("hotelDescriptiveInfo", h);
		case "getHotelRatePlan": {
			JSONArray plans = new JSONArray();
			for (Object o : h == null ? new JSONArray() : h.getJSONArray("ratePlans")) {
				plans.add(plan(h, (JSONObject) o, p, 1));
			}
			return obj("RatePlanList", plans);
		}
		case "getRatePlan": {
			JSONObject rp = h == null ? null : first(h.getJSONArray("ratePlans"), "invCode", v(p, "roomTypeCode"));
			if (rp == null) {
				return obj();
			}
			JSONObject plan = plan(h, rp, p, num(v(p, "quantity"), 1));
			return obj("RatePlan", plan, "AmountBeforeTax", plan.get("amountBeforeTax"));
		}
		case "getHotelAvail": {
			JSONObject rp = h == null ? null : first(h.getJSONArray("ratePlans"), "ratePlanCode", v(p, "ratePlanCode"));
			long free = rp == null ? 0 : free(h, rp.getString("invCode"), p);
			return obj("available", free >= num(v(p, "quantity"), 1), "free", free);
		}
		case "createHotelRes": {
			JSONObject rp = h == null ? null : first(h.getJSONArray("ratePlans"), "ratePlanCode", v(p, "ratePlanCode"));
			JSONObject room = rp == null ? null : first(h.getJSONArray("guestRooms"), "roomTypeCode", rp.getString("invCode"));
			long units = num(v(p, "numberOfUnits"), 1);
			if (room == null || v(p, "surName1") == null || v(p, "phoneNumber") == null) {
				return obj("error", room == null ? "酒店、价格计划或房型不存在" : "请填写入住人和电话");
			}
			if (free(h, room.getString("roomTypeCode"), p) < units) {
				return obj("error", "The room type is sold out for these dates. Please try another room type or book another hotel.");
			}
			long nights = nights(p);
			JSONObject b = add("bookings", obj("hotelCode", h.get("hotelCode"), "hotelName", h.get("hotelName"), "roomTypeCode", room.get("roomTypeCode"),
					"roomTypeName", room.get("roomTypeName"), "ratePlanCode", rp.get("ratePlanCode"), "count", units, "start", day(v(p, "start")),
					"end", day(v(p, "end")), "surName", v(p, "surName1"), "contact", v(p, "contact"), "phoneNumber", v(p, "phoneNumber"),
					"lateArrivalTime", v(p, "lateArrivalTime"), "arrivalTime", v(p, "arrivalTime"), "memberId", v(p, "memberId"),
					"amountAfterTax", rp.getBigDecimal("price").multiply(BigDecimal.valueOf(nights * units)).toPlainString(),
					"status", "Reserved", "createDate", now(), "createDateTime", now().replace(' ', 'T')));
			b.put("resIdValue", b.getString("id"));
			return obj("hotelReservation", b);
		}
		case "cancelHotelRes": case "readHotelRes": {
			JSONObject b = one("bookings", "id", v(p, "resIdValue"));
			if (b == null) {
				return obj("result", false, "error", "订单不存在");
			}
			if (action.equals("cancelHotelRes")) {
				b.put("status", "Cancelled");
				b.put("cancelReason", v(p, "cancelReason"));
			}
			return obj("result", true, "hotelReservation", b);
		}
		case "getHotelRes":
			return obj("hotelResList", v(p, "memberId") == null ? new JSONArray() : find("bookings", p, "memberId", "memberId"));
		}
		return null;
	}

	/** A rate plan of the hotel for the requested stay: its room, one rate per night and the total */
	private JSONObject plan(JSONObject h, JSONObject rp, Map<String, String> p, long rooms) {
		JSONObject plan = (JSONObject) rp.clone();
		long nights = nights(p);
		plan.put("hotelCode", h.get("hotelCode"));
		plan.put("currencyCode", "CNY");
		plan.put("list", Arrays.asList(first(h.getJSONArray("guestRooms"), "roomTypeCode", rp.getString("invCode"))));
		JSONArray rates = new JSONArray();
		LocalDate d = date(v(p, "start"));
		for (int i = 0; i < nights; i++, d = d.plusDays(1)) {
			rates.add(obj("start", d.toString(), "end", d.plusDays(1).toString(), "amountBeforeTax", rp.getString("price"),
					"currencyCode", "CNY", "numberOfGuests", "2", "breakfast", rp.get("breakFast")));
		}
		plan.put("rates", rates);
		plan.put("amountBeforeTax", rp.getBigDecimal("price").multiply(BigDecimal.valueOf(nights * rooms)).toPlainString());
		return plan;
	}

	/** Rooms of the type still free over the requested stay */
	private long free(JSONObject h, String roomType, Map<String, String> p) {
		JSONObject room = first(h.getJSONArray("guestRooms"), "roomTypeCode", roomType);
		long used = 0;
		for (JSONObject b : find("bookings", q("h", h.getString("hotelCode"), "r", roomType), "h", "hotelCode", "r", "roomTypeCode")) {
			if (!b.getString("status").equals("Cancelled") && b.getString("start").compareTo(day(v(p, "end"))) < 0
					&& day(v(p, "start")).compareTo(b.getString("end")) < 0) {
				used += b.getLongValue("count");
			}
		}
		return room == null ? 0 : room.getLongValue("inventory") - used;
	}

	private Object travel(String action, Map<String, String> p) {
		switch (action) {
		case "lineList":
			return synced(since(find("travelLines", p, "districtCode", "districtId"), p));
		case "viewLine": {
			JSONObject l = one("travelLines", "id", v(p, "id"));
			return l == null || since(Arrays.asList(l), p).isEmpty() ? obj() : obj("travelLine", l);
		}
		case "rmLine": {
			List<JSONObject> l = find("travelLines", p, "days", "days", "type", "type", "districtCode", "districtId");
			long from = num(v(p, "startMonth"), 0), to = num(v(p, "endMonth"), 0);
			l.removeIf(x -> from > 0 && to > 0 && (x.getIntValue("staMonth") > from || x.getIntValue("endMonth") < to));
			return l.isEmpty() ? obj() : obj("travelLine", l.get((int) ((Math.max(1, num(v(p, "shake"), 1)) - 1) % l.size())));
		}
		case "customLine2":
			return customLine(p);
		case "sycCustomLine": {
			Object data = JSON.parse(String.valueOf(v(p, "jsonData")));
			Set<String> members = new LinkedHashSet<String>();
			for (Object o : data instanceof JSONArray ? (JSONArray) data : Arrays.asList(data)) {
				JSONObject line = (JSONObject) o;
				if (line == null || line.getString("memberId") == null) {
					continue;
				}
				rows("customLines").remove(one("customLines", "id", line.getString("id")));
				if (line.get("id") == null) {
					line.put("id", nextId());
				}
				line.put("updateDate", now());
				rows("customLines").add(line);
				members.add(line.getString("memberId"));
			}
			List<JSONObject> l = new ArrayList<JSONObject>(rows("customLines"));
			l.removeIf(x -> !members.contains(x.getString("memberId")));
			return obj("list", l);
		}
		case "delCustomLine": {
			JSONObject l = one("customLines", "id", v(p, "id"));
			return obj("result", l != null && l.getString("memberId").equals(v(p, "memberId")) && rows("customLines").remove(l));
		}
		}
		return null;
	}

	/** The member's own line over the chosen spots: nearest spot next, three a day */
	private Object customLine(Map<String, String> p) {
		List<JSONObject> left = new ArrayList<JSONObject>();
		for (String id : String.valueOf(v(p, "hotspotIds")).split(",")) {
			if (one("hotspots", "id", id) != null) {
				left.add(one("hotspots", "id", id));
			}
		}
		if (left.isEmpty() || v(p, "memberId") == null) {
			return obj();
		}
		long lineId = nextId();
		JSONArray days = new JSONArray();
		JSONObject day = null, at = left.get(0);
		Object cityId = at.get("cityId");
		for (int i = 0; !left.isEmpty(); i++) {
			JSONObject here = at;
			at = left.stream().min(Comparator.comparingDouble(h -> meters(here, h))).get();
			left.remove(at);
			if (i % 3 == 0) {
				day = obj("id", nextId(), "valid", "1", "dayOrder", i / 3 + 1, "hotOrder", 1, "orderNum", 1, "title", "第" + (i / 3 + 1) + "天",
						"travelLineId", lineId, "hotspotDayDetails", new JSONArray());
				days.add(day);
			}
			day.getJSONArray("hotspotDayDetails").add(obj("id", nextId(), "hotspotId", at.get("id"), "hotspotName", at.get("name"),
					"orderId", i % 3 + 1, "lat", at.getString("lag"), "lon", at.getString("lng"), "latOff", at.getString("lagoff"),
					"lonOff", at.getString("lngoff"), "price", at.getIntValue("price") == 0 ? "免费" : at.getString("price"),
					"hotspotType", at.get("type"), "hotspotLev", at.getString("lev"), "hotspotThumbImg", at.get("thumbPic"),
					"hotspotIntro", at.get("intro"), "hotspotDaylineId", day.get("id")));
		}
		JSONObject line = obj("id", lineId, "lineName", "我的行程", "days", days.size(), "memberId", v(p, "memberId"), "lineType", 3,
				"isPublish", "0", "cityId", cityId,
				"updateDate", now().replace(' ', 'T'), "hotspotDaylineList", days);
		rows("customLines").add(line);
		return obj("travelLine", line);
	}

	/** travel_note/*: the member's albums; album/*: the entries written into them */
	private Object album(String call, Map<String, String> p) {
		String member = v(p, "memberId");
		switch (call) {
		case "travel_note/list":
			return synced(since(member == null ? new ArrayList<JSONObject>() : find("albums", p, "memberId", "memberId"), p));
		case "travel_note/save":
			return member == null ? obj("result", false) : obj("result", true, "travelNote",
					add("albums", obj("memberId", member, "des", v(p, "title"), "createDate", now(), "updateDate", now())));
		case "album/save":
			return v(p, "id") == null ? obj() : obj("id", add("albumEntries", obj("memberId", v(p, "id"), "title", v(p, "title"),
					"content", v(p, "content"), "pic", v(p, "pic"), "createDate", now())).get("id"));
		case "album/list":
			return obj("list", member == null ? new JSONArray() : find("albumEntries", p, "memberId", "memberId"));
		}
		boolean note = call.startsWith("travel_note/");
		JSONObject row = one(note ? "albums" : "albumEntries", "id", v(p, note || call.equals("album/update") ? "id" : "albumId"));
		boolean ok = row != null && (call.equals("album/update") || row.getString("memberId").equals(member));
		if (ok && call.endsWith("/del")) {
			rows(note ? "albums" : "albumEntries").remove(row);
		} else if (ok && call.equals("travel_note/update")) {
			row.put("des", v(p, "title"));
			row.put("updateDate", now());
		} else if (ok && call.equals("album/update")) {
			row.putAll(q("title", v(p, "title"), "content", v(p, "content"), "pic", v(p, "pic")));
		} else if (!call.endsWith("/del") && !call.endsWith("/update")) {
			return null;
		}
		return obj("result", ok);
	}

	private JSONObject weather(JSONObject w) {
		if (w == null) {
			return obj();
		}
		Calendar c = Calendar.getInstance();
		int doy = c.get(Calendar.DAY_OF_YEAR);
		boolean night = c.get(Calendar.HOUR_OF_DAY) >= 18;
		JSONArray days = w.getJSONArray("days");
		JSONObject out = obj("city", w.get("city"), "cyzs", w.get("cyzs"), "lyzs", w.get("lyzs"), "gjzs", w.get("gjzs"));
		for (int i = 1; i <= 7; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
			JSONObject d = days.getJSONObject((doy + i - 1) % days.size());
			out.put("date_" + i, c.get(Calendar.DAY_OF_MONTH) + "日");
			out.put("temp_day_" + i, "高温" + d.get("hi") + "℃");
			out.put("temp_night_" + i, "低温" + d.get("lo") + "℃");
			out.put("info_day_" + i, d.get("info"));
			out.put("icon_day_" + i, "uploads/weather/" + d.get("icon") + ".png");
			if (i == 1) {
				out.put("info_night_1", d.get("info"));
				out.put("icon_night_1", "uploads/weather/" + d.get("icon") + ".png");
			}
		}
		if (night) {
			// 白天已过：只报夜间
			out.put("temp_day_1", "");
			out.put("info_day_1", "");
			out.put("icon_day_1", "");
		}
		return obj("weather", out);
	}

	// ---- Dianping open API: /v1/<method> ----

	private Object dianping(String method, Map<String, String> p) throws Exception {
		String secret = db.getJSONObject("dianpingApps").getString(String.valueOf(p.get("appkey")));
		TreeMap<String, String> sorted = new TreeMap<String, String>(p);
		String sign = sorted.remove("sign");
		if (secret == null || !sha1(secret, sorted).equals(sign)) {
			return obj("status", "ERROR", "error", obj("errorCode", 10011, "errorMessage", "appkey or sign is invalid"));
		}
		switch (method) {
		case "business/find_businesses": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			String city = v(p, "city"), category = v(p, "category");
			for (JSONObject b : rows("dpBusinesses")) {
				b = (JSONObject) b.clone();
				if (v(p, "latitude") != null) {
					b.put("distance", (int) meters(num(p.get("latitude")), num(p.get("longitude")), b.getDoubleValue("latitude"), b.getDoubleValue("longitude")));
					if (b.getIntValue("distance") > Math.min(5000, num(v(p, "radius"), 1000))) {
						continue;
					}
				} else if (city == null || !city.replace("市", "").equals(b.getString("city"))) {
					continue;
				} else {
					b.put("distance", -1);
				}
				if ((category == null || categories(b).contains(category)) && (v(p, "keyword") == null
						|| (b.getString("name") + b.getString("address") + categories(b)).contains(v(p, "keyword")))) {
					l.add(b);
				}
			}
			String sortKey = q("2", "avg_rating", "3", "product_grade", "4", "decoration_grade", "5", "service_grade", "7", "distance",
					"8", "avg_price", "9", "avg_price").get(String.valueOf(v(p, "sort")));
			if (sortKey != null) {
				Comparator<JSONObject> by = Comparator.comparingDouble(b -> b.getDoubleValue(sortKey));
				l.sort(Arrays.asList("7", "8").contains(v(p, "sort")) ? by : by.reversed());
			}
			List<JSONObject> pg = page(l, (int) Math.max(1, num(v(p, "page"), 1)) - 1, (int) Math.min(40, num(v(p, "limit"), 20)));
			return obj("status", "OK", "total_count", l.size(), "count", pg.size(), "businesses", pg);
		}
		case "business/get_single_business": {
			// Without business_id every seeded business matches, since find lets a missing
			// parameter match all, where the real method requires the id.
			List<JSONObject> l = find("dpBusinesses", p, "business_id", "business_id");
			return obj("status", "OK", "count", l.size(), "businesses", l);
		}
		case "metadata/get_categories_with_businesses": {
			Set<String> used = new LinkedHashSet<String>();
			for (JSONObject b : find("dpBusinesses", q("city", String.valueOf(v(p, "city")).replace("市", "")), "city", "city")) {
				used.addAll(categories(b));
			}
			JSONArray out = new JSONArray();
			for (JSONObject top : rows("dpCategories")) {
				if (used.contains(top.getString("category_name"))) {
					JSONArray subs = new JSONArray();
					for (Object o : top.getJSONArray("subcategories")) {
						JSONObject sub = (JSONObject) o;
						if (used.contains(sub.getString("category_name"))) {
							List<Object> third = new ArrayList<Object>(sub.getJSONArray("subcategories"));
							third.retainAll(used);
							subs.add(obj("category_name", sub.get("category_name"), "subcategories", third));
						}
					}
					out.add(obj("category_name", top.get("category_name"), "subcategories", subs));
				}
			}
			return obj("status", "OK", "categories", out);
		}
		case "review/get_recent_reviews": {
			List<JSONObject> l = find("dpReviews", p, "business_id", "business_id");
			l.sort(desc("created_time"));
			return obj("status", "OK", "count", l.size(), "reviews", l);
		}
		}
		return obj("status", "ERROR", "error", obj("errorCode", 10001, "errorMessage", "unknown method " + method));
	}

	/** The business's categories with every category above them */
	private Set<String> categories(JSONObject b) {
		Set<String> out = new LinkedHashSet<String>();
		for (Object c : b.getJSONArray("categories")) {
			for (JSONObject top : rows("dpCategories")) {
				for (Object o : top.getJSONArray("subcategories")) {
					JSONObject sub = (JSONObject) o;
					if (sub.get("category_name").equals(c) || sub.getJSONArray("subcategories").contains(c)) {
						out.addAll(Arrays.asList(top.getString("category_name"), sub.getString("category_name"), (String) c));
					}
				}
			}
		}
		return out;
	}

	static String sha1(String secret, Map<String, String> sorted) throws Exception {
		StringBuilder s = new StringBuilder(secret);
		sorted.forEach((k, val) -> s.append(k).append(val));
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(s.append(secret).toString().getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	// ---- Google geocoding and Baidu coordinate conversion ----

	private Object google(String path, Map<String, String> p) {
		// Unlike the real geocoding service, the answer here is at most one result: the nearest
		// seeded city within 80 km and its nearest district, always under 河南省 and 中国, with no
		// street level; farther points get ZERO_RESULTS.
		if (path.equals("/maps/api/geocode/json") && v(p, "latlng") != null) {
			String[] ll = p.get("latlng").split(",");
			double lat = num(ll[0]), lng = num(ll[1]);
			JSONObject city = null, district = null;
			for (JSONObject c : rows("cities")) {
				if (c.getIntValue("id") != 19 && (city == null || meters(lat, lng, c.getDoubleValue("lagoff"), c.getDoubleValue("lngoff"))
						< meters(lat, lng, city.getDoubleValue("lagoff"), city.getDoubleValue("lngoff")))) {
					city = c;
				}
			}
			if (city == null || meters(lat, lng, city.getDoubleValue("lagoff"), city.getDoubleValue("lngoff")) > 80000) {
				return obj("results", new JSONArray(), "status", "ZERO_RESULTS");
			}
			for (JSONObject d : find("districts", q("c", city.getString("id")), "c", "cityId")) {
				if (district == null || meters(lat, lng, d.getDoubleValue("lat"), d.getDoubleValue("lng"))
						< meters(lat, lng, district.getDoubleValue("lat"), district.getDoubleValue("lng"))) {
					district = d;
				}
			}
			String cityName = city.getString("name") + "市";
			JSONArray parts = new JSONArray();
			if (district != null) {
				parts.add(obj("long_name", district.get("name"), "short_name", district.get("name"), "types", Arrays.asList("sublocality", "political")));
			}
			parts.add(obj("long_name", cityName, "short_name", cityName, "types", Arrays.asList("locality", "political")));
			parts.add(obj("long_name", "河南省", "short_name", "河南省", "types", Arrays.asList("administrative_area_level_1", "political")));
			parts.add(obj("long_name", "中国", "short_name", "CN", "types", Arrays.asList("country", "political")));
			JSONObject result = obj("address_components", parts, "formatted_address", "中国河南省" + cityName + (district == null ? "" : district.get("name")),
					"geometry", obj("location", obj("lat", lat, "lng", lng)), "types", Arrays.asList("sublocality", "political"));
			return obj("results", Arrays.asList(result), "status", "OK");
		}
		// The real geocoder resolves any address; here only a query containing a seeded city's
		// name is found, answered with that city's point, and anything else gets code 602.
		if (path.equals("/maps/geo")) {
			for (JSONObject c : rows("cities")) {
				if (String.valueOf(v(p, "q")).contains(c.getString("name"))) {
					return obj("name", p.get("q"), "Status", obj("code", 200), "Placemark", Arrays.asList(obj("address", "中国河南省" + c.get("name"),
							"Point", obj("coordinates", Arrays.asList(c.get("lngoff"), c.get("lagoff"), 0)))));
				}
			}
			return obj("name", p.get("q"), "Status", obj("code", 602));
		}
		return null;
	}

	/** from=0 (GPS) or 2 (GCJ-02) to 4 (BD-09); x and y come back Base64 encoded */
	private Object baidu(Map<String, String> p) {
		if (!Arrays.asList("0", "2").contains(v(p, "from")) || !"4".equals(v(p, "to")) || v(p, "x") == null || v(p, "y") == null) {
			return obj("error", 1);
		}
		double[] g = "0".equals(p.get("from")) ? wgsToGcj(num(p.get("y")), num(p.get("x"))) : new double[] { num(p.get("y")), num(p.get("x")) };
		double x = g[1], y = g[0], z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
		double t = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
		Base64.Encoder b64 = Base64.getEncoder();
		return obj("error", 0, "x", b64.encodeToString(String.valueOf(z * Math.cos(t) + 0.0065).getBytes(StandardCharsets.UTF_8)),
				"y", b64.encodeToString(String.valueOf(z * Math.sin(t) + 0.006).getBytes(StandardCharsets.UTF_8)));
	}

	/** GPS (WGS-84) to the GCJ-02 coordinates Chinese maps use; returns {lat, lng} */
	static double[] wgsToGcj(double lat, double lng) {
		double x = lng - 105, y = lat - 35, a = 6378245.0, ee = 0.00669342162296594323;
		double w = (20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI)) * 2 / 3;
		double dLat = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + w
				+ (20 * Math.sin(y * Math.PI) + 40 * Math.sin(y / 3 * Math.PI)) * 2 / 3
				+ (160 * Math.sin(y / 12 * Math.PI) + 320 * Math.sin(y * Math.PI / 30)) * 2 / 3;
		double dLng = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + w
				+ (20 * Math.sin(x * Math.PI) + 40 * Math.sin(x / 3 * Math.PI)) * 2 / 3
				+ (150 * Math.sin(x / 12 * Math.PI) + 300 * Math.sin(x / 30 * Math.PI)) * 2 / 3;
		double rad = lat / 180 * Math.PI, magic = 1 - ee * Math.sin(rad) * Math.sin(rad), sq = Math.sqrt(magic);
		return new double[] { lat + dLat * 180 / ((a * (1 - ee)) / (magic * sq) * Math.PI), lng + dLng * 180 / (a / sq * Math.cos(rad) * Math.PI) };
	}

	// ---- rows ----

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List<JSONObject> rows(String kind) {
		if (!db.containsKey(kind)) {
			db.put(kind, new JSONArray());
		}
		return (List) db.getJSONArray(kind);
	}

	/** Rows whose fields match the request: pairs of parameter and field; a missing or empty parameter matches all; comma lists match on any item */
	private List<JSONObject> find(String kind, Map<String, String> p, String... pairs) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject r : rows(kind)) {
			boolean ok = true;
			for (int i = 0; i < pairs.length && ok; i += 2) {
				String want = v(p, pairs[i]), have = r.getString(pairs[i + 1]);
				ok = want == null || have != null && !java.util.Collections.disjoint(Arrays.asList(have.split(",")), Arrays.asList(want.split(",")));
			}
			if (ok) {
				out.add(r);
			}
		}
		return out;
	}

	private JSONObject one(String kind, String field, String value) {
		List<JSONObject> l = find(kind, q("v", value), "v", field);
		return value == null || l.isEmpty() ? null : l.get(0);
	}

	private static JSONObject first(JSONArray rows, String field, String value) {
		for (Object o : rows) {
			if (((JSONObject) o).getString(field).equals(value)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private JSONObject add(String kind, JSONObject row) {
		row.put("id", nextId());
		rows(kind).add(row);
		return row;
	}

	private long nextId() {
		return ++lastId;
	}

	/** Rows changed at or after sycDate, compared digit by digit so "yyyy-MM-dd HH:mm:ss" and the T forms agree */
	private static List<JSONObject> since(List<JSONObject> l, Map<String, String> p) {
		String syc = v(p, "sycDate");
		List<JSONObject> out = new ArrayList<JSONObject>(l);
		if (syc != null) {
			out.removeIf(r -> String.valueOf(r.getString("updateDate")).replaceAll("\\D", "").compareTo(syc.replaceAll("\\D", "")) < 0);
		}
		return out;
	}

	private static JSONObject synced(List<JSONObject> l) {
		return obj("sycDate", now(), "list", l);
	}

	private static List<JSONObject> keyword(List<JSONObject> l, Map<String, String> p, String param, String... fields) {
		String k = v(p, param);
		l.removeIf(r -> k != null && Arrays.stream(fields).noneMatch(f -> String.valueOf(r.get(f)).contains(k)));
		return l;
	}

	private static List<JSONObject> limit(List<JSONObject> l, Map<String, String> p) {
		return l.subList(0, (int) Math.min(l.size(), num(v(p, "limit"), l.size())));
	}

	private static List<JSONObject> page(List<JSONObject> l, int page, int size) {
		return l.subList(Math.min(l.size(), page * size), Math.min(l.size(), (page + 1) * size));
	}

	/** With lag/lng: each spot gets its distance in metres (dis), those farther than dis are dropped, nearest first */
	private static List<JSONObject> nearby(List<JSONObject> l, Map<String, String> p) {
		if (v(p, "lag") == null || v(p, "lng") == null) {
			return l;
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject h : l) {
			h = (JSONObject) h.clone();
			h.put("dis", (long) meters(num(p.get("lag")), num(p.get("lng")), h.getDoubleValue("lag"), h.getDoubleValue("lng")));
			if (h.getLongValue("dis") <= num(v(p, "dis"), Long.MAX_VALUE)) {
				out.add(h);
			}
		}
		out.sort(Comparator.comparingLong(h -> h.getLongValue("dis")));
		return out;
	}

	/** Packs and videos with the size of their file */
	private List<JSONObject> sized(List<JSONObject> l, String pathField) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject r : l) {
			r = (JSONObject) r.clone();
			r.put("size", new File(files, db.getJSONObject("files").getString(r.getString(pathField))).length());
			out.add(r);
		}
		return out;
	}

	private static JSONObject pub(JSONObject member) {
		JSONObject m = (JSONObject) member.clone();
		m.remove("password");
		return m;
	}

	private static Comparator<JSONObject> desc(String field) {
		return Comparator.comparing((JSONObject r) -> String.valueOf(r.get(field)).length()).thenComparing(r -> String.valueOf(r.get(field))).reversed();
	}

	private static double meters(JSONObject a, JSONObject b) {
		return meters(a.getDoubleValue("lag"), a.getDoubleValue("lng"), b.getDoubleValue("lag"), b.getDoubleValue("lng"));
	}

	static double meters(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static boolean within(String hhmm, JSONObject row) {
		return hhmm.compareTo(row.getString("startTime")) >= 0 && hhmm.compareTo(row.getString("endTime")) <= 0;
	}

	/** "HH:mm" of a "yyyy-MM-dd HH:mm:ss" or "HH:mm" time, or of now */
	private static String hhmm(String time) {
		String t = time == null ? now() : time;
		t = t.substring(t.lastIndexOf(' ') + 1);
		return t.length() >= 5 ? t.substring(0, 5) : t;
	}

	private static String day(String time) {
		return time == null || time.length() < 10 ? String.valueOf(LocalDate.now()) : time.substring(0, 10);
	}

	private static LocalDate date(String time) {
		try {
			return LocalDate.parse(day(time));
		} catch (RuntimeException e) {
			return LocalDate.now();
		}
	}

	/** Nights of the stay: from its dates, else the count sent, at least one */
	private static long nights(Map<String, String> p) {
		long n = ChronoUnit.DAYS.between(date(v(p, "start")), date(v(p, "end")));
		return Math.max(1, n > 0 ? n : num(v(p, "count"), 1));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A request parameter, or null when missing, empty or the text "null" (the app sends null ids that way) */
	private static String v(Map<String, String> p, String name) {
		String s = p.get(name);
		return s == null || s.isEmpty() || s.equals("null") ? null : s;
	}

	private static long num(String s, long otherwise) {
		try {
			return s == null ? otherwise : new BigDecimal(s).longValue();
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static double num(String s) {
		return Double.parseDouble(s.trim());
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static Map<String, String> q(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	/** The e-ticket: a 21x21 pattern of the SHA-1 of the order, as a PNG */
	private static byte[] ticket(String order) throws IOException {
		try {
			byte[] h = MessageDigest.getInstance("SHA-1").digest(order.getBytes(StandardCharsets.UTF_8));
			BufferedImage img = new BufferedImage(84, 84, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < 21 * 21; i++) {
				int rgb = (h[i / 8 % h.length] >> (i % 8) & 1) == 1 ? Color.BLACK.getRGB() : Color.WHITE.getRGB();
				for (int k = 0; k < 16; k++) {
					img.setRGB(i % 21 * 4 + k % 4, i / 21 * 4 + k / 4, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	// ---- HTTP ----

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		InputStream in = ex.getRequestBody();
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		for (String s : new String[] { ex.getRequestURI().getRawQuery(), type.startsWith("application/x-www-form-urlencoded") ? body : null }) {
			for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
				int eq = pair.indexOf('=');
				p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A file, or its tail from a "Range: bytes=N-" header */
	private static void sendFile(HttpExchange ex, File f) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		long len = f.length(), from = range != null && range.matches("bytes=\\d+-") ? Long.parseLong(range.substring(6, range.length() - 1)) : 0;
		String name = f.getName();
		ex.getResponseHeaders().set("Content-Type", q("png", "image/png", "wav", "audio/wav", "zip", "application/zip", "mp4", "video/mp4",
				"html", "text/html;charset=UTF-8").getOrDefault(name.substring(name.lastIndexOf('.') + 1), "application/octet-stream"));
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (from >= len && from > 0) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
			ex.sendResponseHeaders(416, -1);
			ex.close();
			return;
		}
		if (from > 0) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (len - 1) + "/" + len);
		}
		ex.sendResponseHeaders(from > 0 ? 206 : 200, len - from);
		try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
			in.seek(from);
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
		}
	}
}
