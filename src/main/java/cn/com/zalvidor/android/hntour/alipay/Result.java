/*
 * Reads the Alipay result string kept in the static sResult and turns its resultStatus into a user
 * message. Each field sits in the form key={value}, and getValue cuts out the text between the
 * braces. Callers must store the returned string in sResult before calling getCode or getResult.
 */
package cn.com.zalvidor.android.hntour.alipay;

/**
 * 支付宝支付结果 "resultStatus={…};memo={…};result={…}" 的解析。9000 表示支付成功。
 */
public class Result {

	/** 最近一次支付返回的结果串 */
	public static String sResult;

	/**
	 * @return resultStatus 的值，没有时为 null
	 */
	public static String getCode() {
		return getValue("resultStatus");
	}

	/**
	 * @return 给用户看的结果说明
	 */
	public static String getResult() {
		// Codes not listed here fall through to a failure message that adds the memo text when
		// there is one.
		String code = getCode();
		if ("9000".equals(code)) {
			return "支付成功";
		} else if ("8000".equals(code)) {
			return "正在处理中";
		} else if ("6001".equals(code)) {
			return "支付已取消";
		} else if ("6002".equals(code)) {
			return "网络连接出错";
		}
		String memo = getValue("memo");
		return memo == null || memo.length() == 0 ? "支付失败" : "支付失败：" + memo;
	}

	private static String getValue(String key) {
		if (sResult == null) {
			return null;
		}
		// Example: with "resultStatus={9000};memo={}", key resultStatus is found at 0, start moves
		// past "resultStatus={" to 14, and the first "}" after it gives "9000". A value that
		// itself holds "}" is cut at that brace.
		int start = sResult.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		start += key.length() + 2;
		int end = sResult.indexOf("}", start);
		return end < 0 ? null : sResult.substring(start, end);
	}
}
