package com.amap.panorama.util;

/**
 * 全景 SDK 的版本号和 logo 缩放比例（AMapPanoramaView 按屏幕密度设置）。
 */
public class PanoramaConfig {

	public static String version = "V0.9";

	public static float logoScale = 1.0f;
}
