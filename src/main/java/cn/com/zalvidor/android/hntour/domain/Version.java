/*
 * Holds one software release record as a plain bean with getters and setters. It has no ORMLite
 * annotations, so the table mapping never stores it, and no method checks or derives a value. The
 * isForce and isPrompt flags are Integer, so an absent value stays null rather than zero.
 */
package cn.com.zalvidor.android.hntour.domain;

/**
 * 软件版本实体类
 */
public class Version{
		
	private Long id;// 软件编号
	private String valid;// 软件有效性
	/**
	 * Kept as a String; nothing here parses or compares it as a version number.
	 */
	private String ver;// 版本号
	private Integer type;// 类型
	private Integer isForce;// 是否强制更新
	private Integer isPrompt;// 是否提示更新
	private String softDes;// 软件介绍
	private String filePath;// 路径
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getValid() {
		return valid;
	}
	public void setValid(String valid) {
		this.valid = valid;
	}

	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public Integer getIsForce() {
		return isForce;
	}
	public void setIsForce(Integer isForce) {
		this.isForce = isForce;
	}
	public Integer getIsPrompt() {
		return isPrompt;
	}
	public void setIsPrompt(Integer isPrompt) {
		this.isPrompt = isPrompt;
	}
	public String getSoftDes() {
		return softDes;
	}
	public void setSoftDes(String softDes) {
		this.softDes = softDes;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}
	public String getVer() {
		return ver;
	}
	
}
