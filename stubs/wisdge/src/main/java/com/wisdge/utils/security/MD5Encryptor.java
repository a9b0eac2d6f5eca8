// Stands in for the maker's library com.wisdge, which can't be had: a small working replacement.
package com.wisdge.utils.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Encryptor {

	/**
	 * The MD5 of the text's UTF-8 bytes, as 32 lowercase hex digits.
	 */
	public static String encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return DESPlus.toHex(digest);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
