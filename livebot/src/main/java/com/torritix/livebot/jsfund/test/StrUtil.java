/*
 * Turns any object into text, with null becoming the empty string.
 */
package com.torritix.livebot.jsfund.test;

public class StrUtil {

	/**
	 * null返回空串，其它返回toString()
	 */
	public static String toStringEx(Object o) {
		return o == null ? "" : o.toString();
	}
}
