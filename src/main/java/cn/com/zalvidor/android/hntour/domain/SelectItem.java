/*
 * Describes one entry of a selectable list: a name, an optional image and two extra values.
 * imgLoadType tells which image source applies, with imgPath and resId holding the path or
 * resource id, and the constructors fill the matching fields. getSortSelectList builds the fixed
 * set of sort options from app drawables.
 */
package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.R;

import java.util.ArrayList;
import java.util.List;

public class SelectItem {
	/**
	 * Values for imgLoadType; the setter and constructors accept any int without checking it
	 * against these.
	 */
	public static final int IMG_LOAD_SD=2;
	public static final int IMG_LOAD_RES=1;
	public static final int IMG_LOAD_NO_PIC=0;
	private String name;
	private String imgPath;
	private int resId;
	private int imgLoadType;
	/**
	 * Not set by any constructor; stays null until setIdLong.
	 */
	private Long idLong;
	private String anotherValue;
	
	public SelectItem(){
		
	}
	/**
	 * @param imgPath		图片路径
	 * @param resId			id
	 * @param imgLoadType	图片加载的类型
	 * @param name			名字
	 * @param anotherValue	另一个名字
	 */
	public SelectItem(String imgPath, int resId, int imgLoadType, String name, String anotherValue){
		this.imgLoadType=imgLoadType;
		this.imgPath=imgPath;
		this.resId=resId;
		this.name=name;
		this.anotherValue = anotherValue;
	}
	/**
	 * @param imgPath		图片路径
	 * @param resId			id
	 * @param imgLoadType	图片加载的类型
	 * @param name			名字
	 */
	public SelectItem(String imgPath, int resId, int imgLoadType, String name){
		
		this.imgLoadType=imgLoadType;
		this.imgPath=imgPath;
		this.resId=resId;
		this.name=name;
	}
	
	/**
	 * Name-only entry: marks it as having no picture, leaving imgPath null and resId 0.
	 */
	public SelectItem(String name){
		this.imgLoadType=IMG_LOAD_NO_PIC;
		this.name=name;
	}
	
	/**
	 * Returns a fresh list of six entries on each call, all loading drawables by resource id with
	 * no path. Two entries share the name "价格" and differ only by the up and down drawables, so
	 * callers must tell them apart by position, index 2 and 3, not by name.
	 */
	public static List<SelectItem> getSortSelectList(){
		List<SelectItem> list=new ArrayList<SelectItem>();
		list.add(new SelectItem(null, R.drawable.sort_level, SelectItem.IMG_LOAD_RES, "等级"));
		list.add(new SelectItem(null, R.drawable.sort_distance, SelectItem.IMG_LOAD_RES, "距离"));
		list.add(new SelectItem(null, R.drawable.sort_price_up, SelectItem.IMG_LOAD_RES, "价格"));
		list.add(new SelectItem(null, R.drawable.sort_price_down, SelectItem.IMG_LOAD_RES, "价格"));
		list.add(new SelectItem(null, R.drawable.sort_recommend, SelectItem.IMG_LOAD_RES, "推荐"));
		list.add(new SelectItem(null, R.drawable.sort_pinyin, SelectItem.IMG_LOAD_RES, "拼音"));
		return list;
	}
	
	
	public Long getIdLong() {
		return idLong;
	}
	public void setIdLong(Long idLong) {
		this.idLong = idLong;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public int getResId() {
		return resId;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	public int getImgLoadType() {
		return imgLoadType;
	}
	public void setImgLoadType(int imgLoadType) {
		this.imgLoadType = imgLoadType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAnotherValue() {
		return anotherValue;
	}
	public void setAnotherValue(String anotherValue) {
		this.anotherValue = anotherValue;
	}
	
}
