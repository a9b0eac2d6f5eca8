// Stands in for the maker's library com.wisdge, which can't be had: a small working replacement.
package com.wisdge.utils.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES (ECB, PKCS5 padding) over UTF-8 text. The key is the first 8 bytes of the key text (padded
 * with zeros); the cipher text is written as lowercase hex.
 */
public class DESPlus {

	public static String encrypt(String text, String key) throws GeneralSecurityException {
		return toHex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decrypt(String hex, String key) throws GeneralSecurityException {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
		byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "DES"));
		return cipher;
	}

	static String toHex(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes)
			builder.append(String.format("%02x", b & 0xff));
		return builder.toString();
	}
}
