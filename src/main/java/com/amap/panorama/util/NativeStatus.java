package com.amap.panorama.util;

/**
 * native 层写入的引擎状态。
 */
public class NativeStatus {
	public boolean ready;
}
