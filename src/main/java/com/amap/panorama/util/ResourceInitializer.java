package com.amap.panorama.util;

import android.content.Context;

/**
 * 全景资源的准备。图片都在用到时由 NetworkUtil.loadAsset 从 assets 读，这里没有要预先准备的。
 */
public class ResourceInitializer {

	public static void init(Context context) {
	}
}
