// Stands in for the maker's library com.wisdge, which can't be had: a small working replacement.
package com.wisdge.utils;

import java.security.SecureRandom;
import java.util.UUID;

public class RandomUtils {
	private static final SecureRandom random = new SecureRandom();

	/**
	 * A random UUID as 32 hex digits, without dashes.
	 */
	public static String getGUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * A random id of 16 hex digits.
	 */
	public static String getRandomId() {
		return String.format("%016x", random.nextLong());
	}
}
