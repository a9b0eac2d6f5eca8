/*
 * Caches LiveSession objects in an Ehcache keyed openId[sessionId]@epid and builds the ones that
 * are missing. getSession looks the key up; on a miss it creates the session, attaches a user
 * profile and puts it in the cache. updateSession writes a session back under its own id, and
 * clear drops every key whose part after the last "@" equals an epid, ignoring case. The cache
 * must be injected through setCache before any other call.
 */
package com.torritix.livebot.core.session;

import com.torritix.livebot.core.models.Subscriber;
import com.torritix.livebot.core.robot.Robot;
import com.torritix.livebot.core.services.wechat.UserInfo;
import com.wisdge.dataservice.Result;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 会话工厂。会话对象将被缓存。
 */
public class LiveSessionFactory {
	private static final Log logger = LogFactory.getLog(LiveSessionFactory.class);

	// 缓存对象
	private Cache cache;

	/**
	 * @return the cache
	 */
	public Cache getCache() {
		return cache;
	}

	/**
	 * @param cache the cache to set
	 */
	public void setCache(Cache cache) {
		this.cache = cache;
	}

	/**
	 * 根据Epid清除缓存中的会话
	 * @param epid 客户的企业编号
	 */
	public void clear(String epid) {
		// Greedy group 1 runs to the last "@"; group 2 matches only dots, so the match is usually
		// just the prefix, e.g. "oX[12]@E01" becomes "E01". A key with no "@" stays whole.
		String patternString = "^(.*)@(\\.*)";
		for (Object key : cache.getKeys()) {
			if (key instanceof String) {
				String keyEpid = ((String) key).replaceAll(patternString, "$2");
				if (keyEpid.equalsIgnoreCase(epid)) {
					cache.remove(key);
				}
			}
		}
	}

	/**
	 * 根据会话ID，OpenID和企业号获取会话对象。如果会话对象存在则直接返回，否则创建并缓存。
	 * @param sessionId 会话ID
	 * @param openId OPENID
	 * @param epid EPID
	 * @param robot 会话服务，包含了数据库、微信等多个个服务。
	 * @return 会话对象
	 */
	public LiveSession getSession(String sessionId, String openId, String epid, Robot robot) {
		LiveSession session;
		// Same format as LiveSession's id, so updateSession's re-put lands on this entry.
		String realSessionId = openId + "[" + sessionId + "]" + "@" + epid;
		Element element = cache.get(realSessionId);
		if (element == null) {
			session = new LiveSession(realSessionId, openId, epid);
			UserInfo userInfo;
			// Ids starting with "SIM" get a fixed test profile and never reach the subscriber
			// store or the platform.
			if (openId.startsWith("SIM")) {
				Map<String, Object> values = new HashMap<String, Object>();
				values.put("subscribe", 1); // 是否已关注
				values.put("openid", openId);
				values.put("nickname", "模拟测试器");
				values.put("sex", 1); // 性别
				values.put("language", "");
				values.put("city", "");
				values.put("province", "");
				values.put("country", "");
				values.put("headimgurl", "");
				values.put("subscribe_time", 1);
				userInfo = new UserInfo(values);
			} else {
				logger.debug("Search wechat user info, Epid: " + epid + ", OpenId:" + openId);
				// The stored subscriber is tried first; the platform is asked only when none
				// exists for this epid and openId.
				Subscriber sub = robot.getDataService().subscriberGet(epid, openId);
				if (sub == null) {
					Result result = robot.getCommService().getUserInfo(robot.getCommAccessToken(), openId);
					if (result.isSuccess()) {
						userInfo = (UserInfo) result.getValue();
						// Stores the fetched profile so later sessions for this user are served
						// from the store.
						robot.getDataService().subscriberCreate(epid, userInfo, 0);
					} else {
						// The placeholder profile is not stored, so the next new session for this
						// user asks the platform again.
						logger.error("无法获得用户[" + openId + "]的客户资料，因为：" + result.getMessage());
						Map<String, Object> values = new HashMap<String, Object>();
						values.put("subscribe", 1); // 是否已关注
						values.put("openid", openId);
						values.put("nickname", "未知用户");
						values.put("sex", 1); // 性别
						values.put("language", "");
						values.put("city", "");
						values.put("province", "");
						values.put("country", "");
						values.put("headimgurl", "");
						values.put("subscribe_time", 1);
						userInfo = new UserInfo(values);
					}
				} else {
					userInfo = new UserInfo(sub);
				}
			}
			session.setUserInfo(userInfo);
			logger.info(MessageFormat.format("Create new live session[{0}|{1}] in Ehcache.", openId,
					session.getUserInfo().getNickName()));
			element = new Element(realSessionId, session);
			cache.put(element);

		} else {
			// A hit returns the cached object as it is, without refreshing its profile.
			session = (LiveSession) element.getObjectValue();
		}
		return session;
	}

	/**
	 * 更新缓存中的会话对象
	 * @param session 会话对象
	 */
	public void updateSession(LiveSession session) {
		cache.put(new Element(session.getId(), session));
	}

}
