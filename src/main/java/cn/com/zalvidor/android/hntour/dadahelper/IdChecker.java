/*
 * Validates identity numbers by format, birth date and, for 18-character numbers, the check
 * character computed from the weighted digits.
 */
package cn.com.zalvidor.android.hntour.dadahelper;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * 身份证号码检查
 */
public class IdChecker {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和除以 11 的余数对应的校验码 */
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * @return 15 位（旧号码）或 18 位号码，出生日期有效，18 位的校验码正确时为 true
	 */
	public static boolean isLegel(String idCardNo) throws ParseException {
		// Only 15 digits, or 17 digits followed by a digit, X or x, get past this check; anything
		// else returns false before any parsing.
		if (!idCardNo.matches("\\d{15}|\\d{17}[\\dXx]")) {
			return false;
		}
		boolean old = idCardNo.length() == 15;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects dates such as 19990230 instead of rolling them into March.
		format.setLenient(false);
		// A 15-digit number has a two-digit year at positions 6–11, so "19" is prefixed. An
		// 18-character number has the full date at positions 6–13.
		String birthday = old ? "19" + idCardNo.substring(6, 12) : idCardNo.substring(6, 14);
		// This overload returns null on failure instead of throwing.
		if (format.parse(birthday, new ParsePosition(0)) == null) {
			return false;
		}
		if (old) {
			return true;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCardNo.charAt(i) - '0') * WEIGHTS[i];
		}
		// If the weighted sum is 35, then 35 % 11 = 2 selects 'X'. The last character is
		// upper-cased first, so 'x' also matches.
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCardNo.charAt(17));
	}
}
