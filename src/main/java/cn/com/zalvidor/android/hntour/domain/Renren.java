/*
 * Wraps a list of Renren_head entries, supplied through setListurl.
 */
package cn.com.zalvidor.android.hntour.domain;

import java.util.List;

/**
 * 人人网用户信息
 */
public class Renren {

	private List<Renren_head> listurl;	// 头像列表

	public void setListurl(List<Renren_head> listurl) {
		this.listurl = listurl;
	}

}
