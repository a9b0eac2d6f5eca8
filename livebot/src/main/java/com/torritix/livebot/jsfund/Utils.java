/*
 * Date helpers that format and parse with a new SimpleDateFormat on each call, and shift a date by
 * whole months through Calendar; the forward shift reuses the backward one with a negated count.
 */
package com.torritix.livebot.jsfund;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class Utils {

	public static String date2String(Date date, String pattern) {
		if (date == null)
			return null;
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * null或空串返回null；不符合格式时抛出ParseException。
	 */
	public static Date string2Date(String text, String pattern) throws ParseException {
		if (text == null || text.length() == 0)
			return null;
		return new SimpleDateFormat(pattern).parse(text);
	}

	/**
	 * date往前推months个月
	 */
	public static Date getPreMonthDay(Date date, int months) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar clamps the day to the target month's length, so day 31 shifted into a 30-day
		// month becomes day 30.
		c.add(Calendar.MONTH, -months);
		return c.getTime();
	}

	/**
	 * date往后推一个月
	 */
	public static Date getNextMonthDay(Date date) {
		return getPreMonthDay(date, -1);
	}
}
