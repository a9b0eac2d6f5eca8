// Stands in for the maker's library com.wisdge, which can't be had: a small working replacement.
package com.wisdge.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * Formats a date with a SimpleDateFormat pattern; a null date gives "".
	 */
	public static String date2String(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}
}
