/*
 * Decodes Base64 text into raw bytes, using the platform decoder with default flags.
 */
package cn.com.zalvidor.android.hntour.common;

/**
 * Base64 解码（电子票二维码图片）
 */
public class Base64 {

	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}
}
