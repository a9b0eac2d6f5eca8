/*
 * Parses a JSON object string into a HashMap through one shared Jackson ObjectMapper; a parse
 * failure is logged with the input and yields null instead of an exception.
 */
package com.torritix.livebot.jsfund.test;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonUtils {

	private static final Log logger = LogFactory.getLog(JsonUtils.class);

	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * JSON对象串转为HashMap，嵌套的对象为Map、数组为List；无法解析时返回null。
	 */
	public static HashMap toHashMap(String json) {
		try {
			return mapper.readValue(json, HashMap.class);
		} catch (Exception e) {
			logger.error("Cann't parse json: " + json, e);
			return null;
		}
	}
}
