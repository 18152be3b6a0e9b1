/*
 * Carries one message's title, body and update time as plain strings. It is Serializable so it can
 * be written with Java serialization. The date is never parsed here, so any ordering by it is by
 * string, not by time.
 */
package cn.com.zalvidor.android.hntour.domain;

import java.io.Serializable;

/**
 * 消息
 */
public class Information implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;	// 标题
	private String content;	// 内容
	private String updateDate;	// 更新时间

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

}
