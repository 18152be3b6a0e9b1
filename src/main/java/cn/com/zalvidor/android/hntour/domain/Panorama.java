/*
 * Groups the six face images of one panorama, one per direction, under an id. It is Serializable
 * so a whole set can be passed through Java serialization.
 */
package cn.com.zalvidor.android.hntour.domain;

import java.io.Serializable;

/**
 * 全景图
 */
public class Panorama implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * Each face is an independent string. Nothing checks that all six are present, so any reader
	 * must handle faces left null; the same holds for backImg through bottomImg.
	 */
	private String frontImg;	// 前
	private String backImg;	// 后
	private String leftImg;	// 左
	private String rightImg;	// 右
	private String topImg;	// 上
	private String bottomImg;	// 下

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFrontImg() {
		return frontImg;
	}

	public void setFrontImg(String frontImg) {
		this.frontImg = frontImg;
	}

	public String getBackImg() {
		return backImg;
	}

	public void setBackImg(String backImg) {
		this.backImg = backImg;
	}

	public String getLeftImg() {
		return leftImg;
	}

	public void setLeftImg(String leftImg) {
		this.leftImg = leftImg;
	}

	public String getRightImg() {
		return rightImg;
	}

	public void setRightImg(String rightImg) {
		this.rightImg = rightImg;
	}

	public String getTopImg() {
		return topImg;
	}

	public void setTopImg(String topImg) {
		this.topImg = topImg;
	}

	public String getBottomImg() {
		return bottomImg;
	}

	public void setBottomImg(String bottomImg) {
		this.bottomImg = bottomImg;
	}

}
