/*
 * Calls the server's "member" action for registration, login by phone or weibo account, profile
 * lookup and update, and password change, mapping the JSON reply with fastjson. regist catches any
 * exception and reports the outcome through map keys. Every other method lets exceptions from the
 * request, or from a null reply, propagate to the caller.
 */
package cn.com.zalvidor.android.hntour.webapi;

import cn.com.zalvidor.android.hntour.domain.Member;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理用户相关数据的接口
 * 
 */
public class MemberDataApi extends JsonDataApi {
	/**
	 * 注册
	 * 
	 * @param phone
	 *            手机号
	 * @param password
	 *            密码
	 * @param userName
	 *            用户名
	 */
	public static Map<String, Object> regist(String phone, String password,
			String userName) {
		// The map holds "memberId" when the reply has an id, otherwise "errorMsg" with the reply's
		// "error" text. After a failed request it is returned empty, so callers need to check for
		// both keys.
		Map<String, Object> resMap = new HashMap<String, Object>();
		String urlStr = JsonDataApi.getUrl("member", "reg");
		JsonDataApi api = JsonDataApi.getInstance();
		api.addParam("phone", phone);
		api.addParam("password", password);
		api.addParam("userName", userName);
		try {
			JSONObject jo = api.postForJsonResult(urlStr);
			Long memId = jo.getLong("id");
			if (memId != null) {
				resMap.put("memberId", memId);
			} else {
				resMap.put("errorMsg", jo.getString("error"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resMap;
	}

	/**
	 * 登录接口
	 * 
	 * @param userName
	 *            手机号
	 * @param password
	 *            密码
	 * @return 登录成功，返回Member对象。否则，返回null
	 */
	public static Member login(String userName, String password) throws Exception {
		Member member = null;
		String urlStr = JsonDataApi.getUrl("member", "login");
		JsonDataApi api = JsonDataApi.getInstance();
		api.addParam("phone", userName);
		api.addParam("password", password);

			// A null reply throws here to the caller; a reply without a "member" object leaves the
			// result null.
			JSONObject jMember = api.postForJsonResult(urlStr)
					.getJSONObject("member");
			if (jMember != null) {
				member = JSONObject.toJavaObject(jMember, Member.class);
			}

		return member;
	}

	/**
	 * 微博登录
	 * 
	 * @param weiboAccount
	 *            微博账号
	 * @param shortName
	 *            用户名称
	 * @param weiboType
	 *            微博类型
	 * 
	 * @return 登录成功，返回Member对象。否则，返回null
	 */
	public static Member weiboLogin(String weiboAccount, String shortName,
			int weiboType) throws Exception {
		Member member = null;
		String urlStr = JsonDataApi.getUrl("member", "weiboLogin");
		JsonDataApi api = JsonDataApi.getInstance();
		// Appending "" turns a null account into the text "null" instead of passing null to
		// addParam.
		api.addParam("weiboAccount", weiboAccount+"");
		api.addParam("weiboShortName", shortName);
		api.addParam("weiboType", weiboType+"");
			JSONObject jMember = api.postForJsonResult(urlStr)
					.getJSONObject("member");
			if (jMember != null) {
				member = JSONObject.toJavaObject(jMember, Member.class);
			}
			
		return member;
	}

	/**
	 * 获取会员详细信息，
	 * 
	 * @param memId
	 *            会员id
	 * @return 返回Member对象，没有结果时返回null
	 */
	public static Member getMemberDetail(String memId) throws Exception {
		Member member = null;
		String urlStr = getUrl("member", "detail");
		JsonDataApi api = JsonDataApi.getInstance();
		api.addParam("id", memId);
			JSONObject jo = api.postForJsonResult(urlStr);
			if (jo != null) {
				member = JSONObject.toJavaObject(jo.getJSONObject("member"), Member.class);
			}
		return member;
	}

	/**
	 * 修改个人信息
	 * 
	 * @return 是否更新成功
	 */
	public static boolean updateMember(Member member) throws Exception {
			// member must be non-null. Only id, mail, birthday and short name are sent, each under
			// a "member."-prefixed name. getBooleanValue gives false when "result" is absent, so a
			// reply without it counts as a failed update.
			String urlStr = getUrl("member", "update");
			JsonDataApi api = JsonDataApi.getInstance();
			api.addParam("member.id", member.getId()+"");
			api.addParam("member.mail", member.getMail());
			api.addParam("member.birthday", member.getBirthday());
			api.addParam("member.shortName", member.getShortName());
			JSONObject jo = api.postForJsonResult(urlStr);
			return jo.getBooleanValue("result");
	}

	/**
	 * 修改密码
	 * 
	 * @param memId
	 *            会员id
	 * @param oldPwd
	 *            原密码
	 * @param newPwd
	 *            新密码
	 * @return 包含"suc"结果，有错误信息时还包含"msg"
	 */
	public static Map<String, Object> modifyPwd(String memId, String oldPwd,
			String newPwd) throws Exception {
		Map<String, Object> resMap = null;
		// Uses the same "update" method as updateMember, sending the old password as
		// member.password and the new one as newPwd.
		String urlStr = getUrl("member", "update");
		JsonDataApi api = JsonDataApi.getInstance();
		api.addParam("member.id", memId);
		api.addParam("member.password", oldPwd);
		api.addParam("newPwd", newPwd);
			JSONObject jo = api.postForJsonResult(urlStr);
			// A null reply leaves the result null. Otherwise "suc" is false unless "result" is
			// true, and "msg" is added only when the reply has an "error" string.
			if (jo != null) {
				resMap = new HashMap<String, Object>();
				resMap.put("suc", jo.getBooleanValue("result"));
				String msg = jo.getString("error");
				if (msg != null) {
					resMap.put("msg", msg);
				}
			}
		return resMap;
	}
}
