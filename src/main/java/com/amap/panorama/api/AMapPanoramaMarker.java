/*
 * Holds a panorama marker's position, id, attached object, visibility flag and icon. setVisible
 * and remove are the only methods that reach the displayed panorama, and they do so through one
 * static callback that all markers share. AMapPanoramaView installs that callback when it is
 * built; until then, setVisible changes only the local flag and remove does nothing.
 */
package com.amap.panorama.api;

import android.graphics.Bitmap;

import com.amap.panorama.util.MarkerCallback;

/**
 * Marker不支持setRotateAngle方法
 *
 */
public class AMapPanoramaMarker {
	private LatLng latlng;
	private String id;
	private Object object;
	private boolean visible;
	private Bitmap icon;

	/**
	 * 创建一个Marker对象
	 * @param latlng 位置
	 */
	public AMapPanoramaMarker(LatLng latlng) {
		this.latlng = latlng;
		// The id starts empty. setVisible and remove pass this id to the callback, so the engine
		// finds its marker by whatever id is set here at the time of the call.
		this.id = "";
		this.visible = true;
		this.icon = null;
	}
	/**
	 * 创建一个Marker对象
	 */
	public AMapPanoramaMarker() {
		this.latlng = null;
		this.id = "";
		this.visible = true;
		this.icon = null;
	}
	
	/**
	 * 获取Marker的位置
	 * @return LatLng对象
	 */
	public LatLng getLatlng() {
		return this.latlng;
	}
	
	/**
	 * 获取Marker的标识id
	 * @return id
	 */
	public String getId() {
		return this.id;
	}
	
	/**
	 * 获取Marker附带的对象
	 * @return 附带的对象
	 */
	public Object getObject() {
		return this.object;
	}
	
	/**
	 * 获取Marker是否显示（但不代表一定到达可以绘制的级别）
	 * @return true显示，false不显示
	 */
	public boolean isVisible() {
		return this.visible;
	}
	
	/**
	 * 获取Marker的背景图标,不设置是默认显示一个flash图标
	 * @return 图标Bitmap对象
	 */
	public Bitmap getIcon() {
		return this.icon;
	}
	
	/**
	 * 设置Marker位置
	 * @param latlng 位置
	 */
	public void setLatlng(LatLng latlng) {
		this.latlng = latlng;
	}

	/**
	 * 设置Marker的标识id
	 * @param id 标识id
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	public void setObject(Object object) {
		this.object = object;
	}
	
	/**
	 * 设置Marker是否显示（但不代表一定到达可以绘制的级别）
	 * @param visible true显示，false不显示
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		// The local flag is updated even when no callback is installed, so isVisible always
		// reflects the last call.
		if(AMapPanoramaMarker.callback!=null)
			AMapPanoramaMarker.callback.setMarkerVisible(id, visible);
	}
	
	/**
	 * 设置Marker的背景图标,不设置是默认显示一个flash图标
	 * @param icon 背景图标Bitmap对象
	 */
	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
	
	/**
	 * 从视图中移除Marker
	 */
	public void remove() {
		if(AMapPanoramaMarker.callback!=null)
			AMapPanoramaMarker.callback.removeMarker(id);
	}
	
	/**
	 * The callback is shared by every marker. Each AMapPanoramaView construction replaces it, so
	 * visibility and removal calls go to the engine of the most recently built view.
	 */
	private static MarkerCallback callback;
	protected static void setCallback(MarkerCallback markerCallback) {
		AMapPanoramaMarker.callback = markerCallback;
	}
	
	@Override
	public String toString(){
		return "AMapPanoramaMarker [Latlng "+latlng+" id "+id+" visble "+visible+"]";
	}
}
