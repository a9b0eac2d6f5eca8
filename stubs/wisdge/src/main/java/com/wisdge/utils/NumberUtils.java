// Stands in for the maker's library com.wisdge, which can't be had: a small working replacement.
package com.wisdge.utils;

public class NumberUtils {
	private static final String DIGITS = "零一二三四五六七八九";

	/**
	 * Writes the Chinese numerals in a text as Arabic digits: "第二十三" gives "第23", "十" gives "10",
	 * "一百零五" gives "105", and digits read one by one ("一三八") give "138". A numeral starts at a
	 * digit or 十; 百, 千, 万 and 亿 count only after it. A null text gives "".
	 */
	public static String makeCn2Arab(String text) {
		if (text == null)
			return "";
		StringBuilder builder = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (digit(c) < 0 && c != '十') {
				builder.append(c);
				i++;
				continue;
			}
			int end = i;
			boolean units = false;
			while (end < text.length() && (digit(text.charAt(end)) >= 0 || unit(text.charAt(end)) > 0)) {
				units |= unit(text.charAt(end)) > 0;
				end++;
			}
			builder.append(units ? String.valueOf(value(text.substring(i, end))) : digitByDigit(text.substring(i, end)));
			i = end;
		}
		return builder.toString();
	}

	private static String digitByDigit(String numeral) {
		StringBuilder builder = new StringBuilder();
		for (char c : numeral.toCharArray())
			builder.append(digit(c));
		return builder.toString();
	}

	private static long value(String numeral) {
		long total = 0, section = 0, number = 0;
		for (char c : numeral.toCharArray()) {
			int d = digit(c);
			if (d >= 0) {
				number = d;
				continue;
			}
			long u = unit(c);
			if (u == 100000000L) {
				total = (total + section + number) * u;
				section = 0;
			} else if (u == 10000L) {
				total += (section + number) * u;
				section = 0;
			} else {
				// 十 without a digit before it means 一十
				section += (number == 0 && u == 10 ? 1 : number) * u;
			}
			number = 0;
		}
		return total + section + number;
	}

	private static int digit(char c) {
		if (c == '两')
			return 2;
		if (c == '〇')
			return 0;
		return DIGITS.indexOf(c);
	}

	private static long unit(char c) {
		switch (c) {
		case '十':
			return 10L;
		case '百':
			return 100L;
		case '千':
			return 1000L;
		case '万':
			return 10000L;
		case '亿':
			return 100000000L;
		default:
			return 0L;
		}
	}
}
