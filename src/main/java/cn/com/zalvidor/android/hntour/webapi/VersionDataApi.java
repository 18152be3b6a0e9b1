/*
 * Reads the latest version record from the "version" action, with type fixed to "1", and returns
 * it either as a loose map or as a Version object.
 */
package cn.com.zalvidor.android.hntour.webapi;

import cn.com.zalvidor.android.hntour.domain.Version;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class VersionDataApi extends JsonDataApi {

	private static final String ACTION_NAME = "version";

	/**
	 * Unlike getVersion, this lets failures reach the caller, and a missing "version" object
	 * throws NullPointerException. The map's keys version, updateUri and updateModel come from
	 * ver, filePath and isForce; updateModel is null when isForce is absent.
	 */
	public static Map getVersionInfo() throws Exception {
		Map rs =new HashMap();
		JsonDataApi jda = getInstance();
		jda.addParam("type", "1");
		String url = getUrl(ACTION_NAME, "now");
		JSONObject jo = jda.postForJsonResult(url);
		JSONObject jsonVersion = jo.getJSONObject("version");
		String version = jsonVersion.getString("ver");
        String updateUri = jsonVersion.getString("filePath");
        Integer updateModel = jsonVersion.getInteger("isForce");
        rs.put("version", version);
        rs.put("updateUri", updateUri);
        rs.put("updateModel", updateModel);		
		return rs;
	}
	/**
	 * 取最新版本
	 * @return
	 */
	public static Version getVersion() {
		Version version = null;
		JsonDataApi jda = getInstance();
		jda.addParam("type","1");
		try {
			String url = getUrl(ACTION_NAME, "now");
			JSONObject jo = jda.postForJsonResult(url);
			JSONObject jsonVersion = jo.getJSONObject("version");
			// Null is returned when the reply has no version object or when the call throws.
			if(jsonVersion!=null){
				version=JSONObject.toJavaObject(jsonVersion, Version.class);			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

}
