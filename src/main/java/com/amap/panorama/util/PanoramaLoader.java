package com.amap.panorama.util;

import android.content.Context;

/**
 * 加载全景引擎的 native 库，errorCode 为 0 表示加载成功。
 */
public class PanoramaLoader {

	public static int errorCode = -1;

	public static void load(Context context) throws PanoramaException {
		try {
			System.loadLibrary("panoramaAmapV0.9");
			errorCode = 0;
		} catch (UnsatisfiedLinkError e) {
			errorCode = 1;
			throw new PanoramaException("全景引擎加载失败");
		}
	}
}
