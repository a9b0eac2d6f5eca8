// Stands in for the maker's library com.wisdge, which can't be had: a small working replacement.
package com.wisdge.dataservice.xhr;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.wisdge.dataservice.exceptions.IllegalFormatException;
import com.wisdge.dataservice.exceptions.IllegalUrlException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * HTTP calls made with HttpURLConnection. Requests are sent in UTF-8.
 */
public class XHRService {
	private static final Log logger = LogFactory.getLog(XHRService.class);
	private static final String FORM = "application/x-www-form-urlencoded; charset=UTF-8";
	private static final int TIMEOUT = 30000;

	/**
	 * Posts a body (JSON when json is true, else form text) and returns the reply text.
	 */
	public static String act(String url, String body, boolean json) throws IOException, IllegalUrlException {
		return send(url, "POST", body, json ? "application/json; charset=UTF-8" : FORM);
	}

	/**
	 * Sends the params (in the query for GET, as a form for POST) and parses the JSON reply into
	 * Maps and Lists.
	 */
	public static Object actJSON(String url, Map<String, Object> params, String method)
			throws IOException, IllegalUrlException, IllegalFormatException {
		String reply = request(url, params, method);
		try {
			return new ObjectMapper().readValue(reply, Object.class);
		} catch (IOException e) {
			throw new IllegalFormatException("Reply of " + url + " is not JSON: " + e.getMessage());
		}
	}

	/**
	 * As actJSON, for an XML reply: returns its root element.
	 */
	public static Element actXML(String url, Map<String, Object> params, String method)
			throws IOException, IllegalUrlException, IllegalFormatException {
		String reply = request(url, params, method);
		try {
			return DocumentHelper.parseText(reply).getRootElement();
		} catch (DocumentException e) {
			throw new IllegalFormatException("Reply of " + url + " is not XML: " + e.getMessage());
		}
	}

	private static String request(String url, Map<String, Object> params, String method)
			throws IOException, IllegalUrlException {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (query.length() > 0)
					query.append('&');
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				if (entry.getValue() != null)
					query.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		if ("GET".equalsIgnoreCase(method)) {
			if (query.length() > 0)
				url += (url.indexOf('?') < 0 ? "?" : "&") + query;
			return send(url, "GET", null, null);
		}
		return send(url, "POST", query.toString(), FORM);
	}

	private static String send(String url, String method, String body, String contentType)
			throws IOException, IllegalUrlException {
		URL u;
		try {
			u = new URL(url);
		} catch (MalformedURLException e) {
			throw new IllegalUrlException("Illegal URL: " + url);
		}
		if (!u.getProtocol().equals("http") && !u.getProtocol().equals("https"))
			throw new IllegalUrlException("Not an HTTP URL: " + url);

		logger.debug(method + " " + url);
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		try {
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body.getBytes("UTF-8"));
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			if (code >= 400)
				throw new IOException("HTTP " + code + " from " + url);
			String charset = "UTF-8";
			String type = conn.getContentType();
			if (type != null && type.toLowerCase().contains("charset="))
				charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).replace("\"", "").split(";")[0].trim();
			InputStream in = conn.getInputStream();
			try {
				return IOUtils.toString(in, charset);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
