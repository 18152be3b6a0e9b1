/*
 * Holds one news item (id, title, image, body and publish time). It is Serializable so an item can
 * be passed whole through Java serialization.
 */
package cn.com.zalvidor.android.hntour.domain;

import java.io.Serializable;

/**
 * 资讯
 */
public class News implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;	// 标题
	private String pic;	// 图片
	private String content;	// 内容
	/**
	 * Publish time is raw text and is not parsed here, so it reads back exactly as it was set.
	 */
	private String updateDate;	// 发布时间

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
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
