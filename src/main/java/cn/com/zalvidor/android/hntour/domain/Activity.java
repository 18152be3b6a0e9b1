/*
 * Plain bean for an activity record: id, name and picture, accessed only through getters and
 * setters.
 */
package cn.com.zalvidor.android.hntour.domain;

/**
 * 活动
 */
public class Activity {

	private Long id;
	private String name;	// 名称
	private String pic;	// 图片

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

}
