/*
 * Calls the WeChat public platform over HTTP to fetch and cache access tokens per epid, send
 * customer service messages, read user profiles and upload media. Replies are folded into a Result
 * by result(), which turns errcode into the code, and the Result-returning methods catch every
 * exception and return code -1. The token cache is the one shared state and is touched only inside
 * the two synchronized methods; callers fetch a token with getAccessToken, pass it to the other
 * calls, and call removeToken when a call reports a failed token.
 */
package com.torritix.livebot.core.services.wechat;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.wisdge.dataservice.Result;
import com.wisdge.dataservice.xhr.XHRService;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 微信公众平台接口服务。<br>
 * access_token按企业号(epid)缓存到过期前一分钟。微信返回的错误码errcode为N时，结果的code为-N（成功为1），
 * 调用方据此清除失效的token。
 */
public class WechatService implements CommService {
	private static final Log logger = LogFactory.getLog(WechatService.class);
	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * 微信接口地址
	 */
	private String apiBase = "https://api.weixin.qq.com";

	// <epid, token>
	private final Map<String, AccessToken> tokens = new HashMap<String, AccessToken>();

	public String getApiBase() {
		return apiBase;
	}

	public void setApiBase(String apiBase) {
		this.apiBase = apiBase;
	}

	/**
	 * 获取企业号的access_token，缓存中没有或已过期时向微信申请。失败时返回null。
	 */
	public synchronized String getAccessToken(String epid, String appId, String appSecret) {
		AccessToken token = tokens.get(epid);
		// A cached token is reused until its expiry, and it is looked up by epid alone, whatever
		// appId and secret are passed.
		if (token != null && token.expireTime > System.currentTimeMillis())
			return token.value;

		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("grant_type", "client_credential");
		params.put("appid", appId);
		params.put("secret", appSecret);
		try {
			Map<?, ?> reply = (Map<?, ?>) XHRService.actJSON(apiBase + "/cgi-bin/token", params, "GET");
			Object value = reply.get("access_token");
			if (value == null) {
				logger.error("Cann't get access token of " + epid + ": " + reply);
				return null;
			}
			token = new AccessToken();
			token.value = value.toString();
			// Expiry is set 60 seconds early: expires_in 7200 gives 7140 s from now, and a missing
			// or non-numeric expires_in also falls back to 7200.
			token.expireTime = System.currentTimeMillis()
					+ (NumberUtils.toLong(String.valueOf(reply.get("expires_in")), 7200) - 60) * 1000L;
			tokens.put(epid, token);
			return token.value;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return null;
		}
	}

	/**
	 * 清除企业号缓存的access_token
	 */
	public synchronized void removeToken(String epid) {
		tokens.remove(epid);
	}

	/**
	 * 通过客服消息接口发送消息，message为客服消息的JSON
	 */
	@Override
	public Result postMessage(String accessToken, String message) {
		try {
			// The raw reply must be JSON, or readValue throws and the catch returns code -1.
			String reply = XHRService.act(apiBase + "/cgi-bin/message/custom/send?access_token=" + accessToken, message, true);
			return result(mapper.readValue(reply, Map.class), null);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1, String.valueOf(e.getMessage()));
		}
	}

	/**
	 * 获取用户基本信息，成功时value为UserInfo；任何失败的code都为-1
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Result getUserInfo(String accessToken, String openId) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("access_token", accessToken);
		params.put("openid", openId);
		params.put("lang", "zh_CN");
		try {
			Map<String, Object> reply = (Map<String, Object>) XHRService.actJSON(apiBase + "/cgi-bin/user/info", params, "GET");
			Result result = result(reply, null);
			// The negative errcode from result() is replaced by -1 here; only the errmsg text is
			// passed on.
			if (result.isError())
				return new Result(-1, result.getMessage());
			// Built from the same reply map, so absent fields read as empty text or 0.
			return new Result(1, "ok", new UserInfo(reply));
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1, String.valueOf(e.getMessage()));
		}
	}

	/**
	 * 上传多媒体文件(表单域media)，type为image, voice, video或thumb。成功时value为微信的应答(media_id或thumb_media_id)。
	 */
	public Result mediaUpload(String accessToken, byte[] data, String type, String filename) {
		PostMethod post = new PostMethod(apiBase + "/cgi-bin/media/upload?access_token=" + accessToken + "&type=" + type);
		try {
			Part[] parts = { new FilePart("media", new ByteArrayPartSource(filename, data)) };
			post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
			int status = new HttpClient().executeMethod(post);
			String reply = new String(post.getResponseBody(), "UTF-8");
			// An HTTP error status is reported with the raw body before any JSON parsing is tried.
			if (status >= 400)
				return new Result(-1, "HTTP " + status + ": " + reply);
			Map<?, ?> map = mapper.readValue(reply, Map.class);
			return result(map, map);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1, String.valueOf(e.getMessage()));
		} finally {
			// Runs on success, error status and exception alike, returning the connection.
			post.releaseConnection();
		}
	}

	/**
	 * errcode为0或没有errcode时成功(code 1)，否则code为-|errcode|
	 */
	private Result result(Map<?, ?> reply, Object value) {
		// A missing errcode becomes "null", which toInt reads as 0, so the reply counts as
		// success.
		int errcode = NumberUtils.toInt(String.valueOf(reply.get("errcode")));
		if (errcode == 0)
			return new Result(1, "ok", value);
		logger.error("Wechat error " + errcode + ": " + reply.get("errmsg"));
		// Math.abs keeps the code negative whatever the sign of errcode: 40001 and -40001 both
		// give -40001.
		return new Result(-Math.abs(errcode), String.valueOf(reply.get("errmsg")));
	}

	/**
	 * expireTime is an absolute System.currentTimeMillis value in milliseconds.
	 */
	private static class AccessToken {
		private String value;
		private long expireTime;
	}
}
