/*
 * Posts form parameters to a URL with Commons HttpClient and folds every outcome into a plain map
 * instead of throwing: result "0" with the body as content on HTTP 200, otherwise result "-1" with
 * an errmsg. Once the PostMethod exists, its connection is released on every path.
 */
package com.torritix.livebot.jsfund.test;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HttpClientService {

	private static final Log logger = LogFactory.getLog(HttpClientService.class);

	/**
	 * 以表单(UTF-8)方式POST参数，最多尝试tries次；值为null的参数不发送。
	 * @return { "result" : "0", "content" : 应答文本 } 或 { "result" : "-1", "errmsg" : 原因 }
	 */
	public static Map act(String url, Map params, int tries) {
		Map rtnMap = new HashMap();
		PostMethod post = null;
		try {
			post = new PostMethod(url);
			post.getParams().setContentCharset("UTF-8");
			// The handler retries a failed execution up to tries times after the first attempt,
			// and with false it does not retry once the request has been fully sent.
			post.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
					new DefaultHttpMethodRetryHandler(tries, false));
			if (params != null) {
				for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					if (e.getValue() != null)
						post.addParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
				}
			}
			int status = new HttpClient().executeMethod(post);
			// Any status other than 200, including other 2xx codes, counts as an error with the
			// code in errmsg, for example "HTTP 302".
			if (status != HttpStatus.SC_OK) {
				rtnMap.put("result", "-1");
				rtnMap.put("errmsg", "HTTP " + status);
				return rtnMap;
			}
			rtnMap.put("result", "0");
			rtnMap.put("content", post.getResponseBodyAsString());
		} catch (Exception e) {
			logger.error(e);
			rtnMap.put("result", "-1");
			rtnMap.put("errmsg", e.getMessage());
		} finally {
			if (post != null)
				post.releaseConnection();
		}
		return rtnMap;
	}
}
