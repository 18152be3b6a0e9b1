/*
 * Holds a member profile. Besides the plain setters, a constructor fills it from a Weibo user
 * JSON, and the HenanConstant type value decides which keys are read.
 */
package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.common.HenanConstant;

import com.alibaba.fastjson.JSONObject;

/**
 * 会员
 */
public class Member {

	/**
	 * Server id. The Weibo constructor never sets it, so it stays null until setId is called.
	 */
	private Long id;
	private String phone;	// 手机号
	private String shortName;	// 昵称
	private String weiboAccount;	// 微博账号
	private String headPic;	// 头像
	private String birthday;	// 生日
	private String mail;	// 邮箱

	public Member() {
	}

	/**
	 * 由微博用户信息生成会员，只填写微博账号、昵称和头像。
	 * type为SINA_WEIBO_TYPE时是新浪微博users/show的返回（id、screen_name、profile_image_url），
	 * type为TENCENT_WEIBO_TYPE时是腾讯微博user/info的返回（data下的name、nick、head，也可直接传data）。
	 */
	public Member(JSONObject weiboUser, int type) {
		// A null user leaves every field null instead of throwing.
		if (weiboUser == null) {
			return;
		}
		// Any type other than the two handled constants also leaves the member empty, with no
		// error.
		if (type == HenanConstant.SINA_WEIBO_TYPE) {
			// fastjson's getString turns a numeric Sina id into its text form, so weiboAccount
			// ends up a String either way.
			this.weiboAccount = weiboUser.getString("id");
			this.shortName = weiboUser.getString("screen_name");
			this.headPic = weiboUser.getString("profile_image_url");
		} else if (type == HenanConstant.TENCENT_WEIBO_TYPE) {
			// getJSONObject returns null when the key is absent, so a payload without data is read
			// from its top level. For example, {"data":{"name":"a"}} and {"name":"a"} both give
			// weiboAccount "a".
			JSONObject data = weiboUser.getJSONObject("data");
			if (data == null) {
				data = weiboUser;
			}
			this.weiboAccount = data.getString("name");
			this.shortName = data.getString("nick");
			this.headPic = data.getString("head");
		}
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getWeiboAccount() {
		return weiboAccount;
	}

	public void setWeiboAccount(String weiboAccount) {
		this.weiboAccount = weiboAccount;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

}
