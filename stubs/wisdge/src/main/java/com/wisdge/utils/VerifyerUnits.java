// Stands in for the maker's library com.wisdge, which can't be had: a small working replacement.
package com.wisdge.utils;

import java.util.regex.Pattern;

/**
 * Checks of typed input, in the formats that the input controls describe to the user.
 */
public class VerifyerUnits {
	private static final Pattern DIGIT = Pattern.compile("[0-9]+");
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	// 固话：区号-号码，如 021-12345678
	private static final Pattern PHONE = Pattern.compile("[0-9]{3,4}-[0-9]{7,8}");
	// 手机：首位为1的11位数字
	private static final Pattern MOBILE = Pattern.compile("1[0-9]{10}");
	private static final Pattern POSTCODE = Pattern.compile("[0-9]{6}");
	// 身份证：15位数字，或者18位（最后一位可为字母）
	private static final Pattern IDENTIFY = Pattern.compile("[0-9]{15}|[0-9]{17}[0-9A-Za-z]");
	private static final Pattern URL = Pattern.compile("https?://[\\w-]+(\\.[\\w-]+)+(:[0-9]+)?(/\\S*)?",
			Pattern.CASE_INSENSITIVE);

	public static boolean isDigit(String value) {
		return matches(DIGIT, value);
	}

	public static boolean isEmail(String value) {
		return matches(EMAIL, value);
	}

	public static boolean isPhone(String value) {
		return matches(PHONE, value);
	}

	public static boolean isMobile(String value) {
		return matches(MOBILE, value);
	}

	public static boolean isPostCode(String value) {
		return matches(POSTCODE, value);
	}

	public static boolean isIdentify(String value) {
		return matches(IDENTIFY, value);
	}

	public static boolean isUrl(String value) {
		return matches(URL, value);
	}

	private static boolean matches(Pattern pattern, String value) {
		return value != null && pattern.matcher(value).matches();
	}
}
