// Stands in for the maker's library com.wisdge, which can't be had: a small working replacement.
package com.wisdge.dataservice.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JSonUtils {
	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * The JSON text of an object (Maps, Lists, beans); one that can't be written throws
	 * IllegalArgumentException.
	 */
	public static String parse(Object object) {
		try {
			return mapper.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException("Cann't write as JSON: " + e.getMessage(), e);
		}
	}
}
