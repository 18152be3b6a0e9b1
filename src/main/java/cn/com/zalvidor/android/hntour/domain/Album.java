/*
 * Plain bean for an album: id, owning member id and description, accessed only through getters and
 * setters.
 */
package cn.com.zalvidor.android.hntour.domain;

/**
 * 相册
 */
public class Album {

	private Long id;
	private Long memberId;	// 会员id
	private String des;	// 描述

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

}
