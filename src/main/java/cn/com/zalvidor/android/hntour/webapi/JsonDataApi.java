/*
 * Sends requests to the app's JSON servers. An instance collects form parameters,
 * postForJsonResult URL-encodes them into a UTF-8 form body, and request POSTs it. A 2xx reply is
 * read as UTF-8 text and parsed as a JSON object. The static helpers build endpoint URLs from a
 * server base, an optional controller and an action.
 */
package cn.com.zalvidor.android.hntour.webapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务器接口基类：收集表单参数，以 POST 提交并把回复解析为 JSON。
 * 连接走 JVM 的 http.proxyHost/http.proxyPort（HttpURLConnection 自行读取）。
 */
public class JsonDataApi {

	private static final String BASE_URL = "http://api.tour.example/api/";
	private static final String WUXI_URL = "http://api.wuxi.example/api/";
	private static final String WU_URL = "http://api.wu.example/api/";
	private static final String LEZIYOU_URL = "http://api.leziyou.example/api/";

	/** 表单参数，按加入顺序提交；值为 null 的不提交 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public JsonDataApi() {
	}

	/**
	 * 每次调用一个新实例，参数互不干扰
	 */
	public static JsonDataApi getInstance() {
		// A new instance each time, so parameters from one request never leak into another.
		return new JsonDataApi();
	}

	public void addParam(String name, String value) {
		// A repeated name replaces the earlier value but keeps the position where it was first
		// added.
		params.put(name, value);
	}

	/**
	 * @return 本应用服务器的接口地址，如 http://api.tour.example/api/city/cityList；controller 为空时只接 action
	 */
	public static String getUrl(String controller, String action) {
		return join(BASE_URL, controller, action);
	}

	/** 无锡版服务器的接口地址 */
	public static String getWuxiUrl(String controller, String action) {
		return join(WUXI_URL, controller, action);
	}

	/** 酒店搜索旧服务器的接口地址 */
	public static String getWuUrl(String controller, String action) {
		return join(WU_URL, controller, action);
	}

	/** 乐自游坐标服务的接口地址 */
	public static String getLeziyouUrl(String controller, String action) {
		return join(LEZIYOU_URL, controller, action);
	}

	private static String join(String base, String controller, String action) {
		// getUrl("video", "list") gives BASE_URL + "video/list". A null or empty controller gives
		// BASE_URL + action.
		return base + (controller == null || controller.length() == 0 ? "" : controller + "/") + action;
	}

	/**
	 * 以表单 POST 提交参数（绝对地址可带查询串），回复为空时返回 null
	 */
	public JSONObject postForJsonResult(String url) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getValue() == null) {
				continue;
			}
			if (form.length() > 0) {
				form.append('&');
			}
			// URLEncoder applies form encoding, so a space becomes "+".
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		// The body is never null here, so the request is always a POST, even when it has no
		// parameters.
		String text = request(url, form.toString().getBytes("UTF-8"));
		// A blank reply gives null instead of a parse error.
		return text.trim().length() == 0 ? null : JSON.parseObject(text);
	}

	/**
	 * POST body（null 时 GET），非 2xx 时抛出 IOException
	 */
	public static String request(String url, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting may take up to 15 s, and each read may wait up to 30 s.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			// Any status outside 200 to 299 throws before the body is read.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return buf.toString("UTF-8");
		} finally {
			// Runs on every path, including thrown exceptions.
			conn.disconnect();
		}
	}
}
