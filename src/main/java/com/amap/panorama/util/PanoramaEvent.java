package com.amap.panorama.util;

/**
 * 交给 native 层的触摸事件：动作（MotionEvent 的 action）和坐标。native 层直接读这些字段。
 */
public class PanoramaEvent {
	public int mAction;
	public float mX;
	public float mY;
}
