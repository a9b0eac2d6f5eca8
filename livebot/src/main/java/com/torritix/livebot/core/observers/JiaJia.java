package com.torritix.livebot.core.observers;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.torritix.livebot.jsfund.test.HttpClientService;

/**
 * Asks the outside chat robot (JiaJia) for an answer. Its address is the system property
 * jiajia.url; the question goes as the form field "question" and the reply text is the answer.
 */
public class JiaJia {

	private static final Log logger = LogFactory.getLog(JiaJia.class);

	private static final String DEFAULT_URL = "http://localhost:8090/jiajia";

	/**
	 * @return the robot's answer, or null when there is no question or the robot can't be reached.
	 */
	public static String reply(String text) {
		if (text == null || text.trim().length() == 0)
			return null;
		Map params = new HashMap();
		params.put("question", text);
		Map rtnMap = HttpClientService.act(System.getProperty("jiajia.url", DEFAULT_URL), params, 1);
		if (!"0".equals(rtnMap.get("result"))) {
			logger.error("JiaJia: " + rtnMap.get("errmsg"));
			return null;
		}
		return (String) rtnMap.get("content");
	}
}
