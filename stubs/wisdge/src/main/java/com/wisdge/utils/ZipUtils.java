// Stands in for the maker's library com.wisdge, which can't be had: a small working replacement.
package com.wisdge.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

import org.apache.commons.io.IOUtils;

public class ZipUtils {

	/**
	 * Inflates zlib-compressed bytes; bytes that are not zlib data throw an IOException.
	 */
	public static byte[] unjzlib(byte[] data) throws IOException {
		InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(data));
		try {
			return IOUtils.toByteArray(in);
		} finally {
			in.close();
		}
	}
}
