/*
 * Builds and sends signed GET requests. Callers add parameters to an instance, and getResult then
 * adds appkey, appends every pair URL-encoded in name order, adds sign, and sends the URL through
 * JsonDataApi.request. getMethodResult parses that reply. params is never cleared, so an instance
 * carries its parameters into every later call; getInstance returns a fresh one each time.
 */
package cn.com.zalvidor.android.hntour.dianping;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.httpclient.HttpException;

import cn.com.zalvidor.android.hntour.webapi.JsonDataApi;

/**
 * 大众点评开放接口：参数按名排序签名（SHA1(secret + 名值... + secret)，大写十六进制），以 GET 请求。
 * 连接走 JVM 的 http.proxyHost/http.proxyPort。
 */
public class DianPingJsonDataApi {

	private static final String API_URL = "http://api.dianping.com/v1/";

	/** 按参数名排序，签名需要 */
	private final Map<String, String> params = new TreeMap<String, String>();

	public static DianPingJsonDataApi getInstance() {
		return new DianPingJsonDataApi();
	}

	/** 值为 null 的参数不发送 */
	public void addParams(String name, String value) {
		if (value != null) {
			params.put(name, value);
		}
	}

	/**
	 * 调用接口，返回回复原文
	 * 
	 * @param method
	 *            如 business/find_businesses
	 */
	public String getResult(String method) throws HttpException, IOException {
		// appkey is put before signing, so it is both sent and signed. put replaces any appkey
		// added by the caller.
		params.put("appkey", Constants.APP_KEY);
		StringBuilder url = new StringBuilder(API_URL).append(method).append('?');
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Values are URL-encoded here, but sign() hashes the raw values, so the signature
			// covers the unencoded text.
			url.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
		}
		// sign is appended outside the map, so it is not part of its own input.
		url.append("sign=").append(sign(params, Constants.APP_SECRET));
		return JsonDataApi.request(url.toString(), null);
	}

	/**
	 * 调用接口并解析为 JSON，回复为空时返回 null
	 */
	public JSONObject getMethodResult(String method) throws HttpException, IOException {
		String text = getResult(method);
		// A reply that is empty or only whitespace gives null; any other text goes to the JSON
		// parser.
		return text.trim().length() == 0 ? null : JSON.parseObject(text);
	}

	/**
	 * 签名：SHA1(secret + 按名排序的名值对 + secret) 的大写十六进制
	 */
	static String sign(Map<String, String> sorted, String secret) throws IOException {
		// For secret S and params {a=1, appkey=K}, the hashed text is "S" + "a1" + "appkeyK" +
		// "S"; TreeMap order puts "a" before "appkey".
		StringBuilder codes = new StringBuilder(secret);
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			codes.append(e.getKey()).append(e.getValue());
		}
		codes.append(secret);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(codes.toString().getBytes("UTF-8"))) {
				// %02X prints each digest byte as its unsigned value, so -1 becomes "FF" and the
				// 20-byte digest gives 40 uppercase characters.
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
