/*
 * Hashes text as UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lowercase hex digits; a
 * JVM without MD5 surfaces as IllegalStateException.
 */
package com.torritix.livebot.jsfund;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，以32位小写十六进制串返回
 */
public class MD5Encryptor {

	public static String MD5Encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
