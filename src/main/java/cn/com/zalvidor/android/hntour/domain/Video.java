/*
 * Maps one video row of TB_VIDEO through VideoDaoImpl: title, download path and size in bytes.
 */
package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.daoimpl.VideoDaoImpl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 视频
 */
@DatabaseTable(daoClass = VideoDaoImpl.class, tableName = "TB_VIDEO")
public class Video {

	/**
	 * Caller-supplied key (id = true), so setId must run before the row is stored.
	 */
	@DatabaseField(id = true)
	private Long id;
	@DatabaseField
	private String title;	// 标题
	@DatabaseField
	private String path;	// 下载路径
	/**
	 * Boxed Long that is null when unknown. For example, 5242880 is a 5 MiB video.
	 */
	@DatabaseField
	private Long size;	// 大小（字节）

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

}
