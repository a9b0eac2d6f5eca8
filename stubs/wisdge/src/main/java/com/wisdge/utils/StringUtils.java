// Stands in for the maker's library com.wisdge, which can't be had: a small working replacement.
package com.wisdge.utils;

/**
 * Reads numbers and flags from text; text that doesn't parse gives the default.
 */
public class StringUtils {

	/**
	 * The long in the text, or 0.
	 */
	public static long getLong(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (RuntimeException e) {
			return 0L;
		}
	}

	/**
	 * The int in the text, or 0.
	 */
	public static int getInt(String value) {
		return getInt(value, 0);
	}

	public static int getInt(String value, int defaultValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	/**
	 * True for "true", "1" or "yes" (any case), false otherwise.
	 */
	public static boolean getBoolean(String value) {
		if (value == null)
			return false;
		String v = value.trim();
		return v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("yes");
	}
}
