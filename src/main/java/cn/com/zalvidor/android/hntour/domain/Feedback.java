/*
 * Carries one feedback submission (app version, message text and a contact phone) in memory only,
 * with no table mapping.
 */
package cn.com.zalvidor.android.hntour.domain;

/**
 * 意见反馈
 */
public class Feedback {

	private String version;	// 版本号
	private String content;	// 内容
	private String phone;	// 联系电话

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
