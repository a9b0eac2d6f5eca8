/*
 * Holds one user's conversation state, which the session factory caches and hands back on later
 * calls. Identity comes from an id of the form openId[sessionId]@epid, the openId, the epid and a
 * user profile. Beside that it keeps the last node reached, an ordered list of watchers, and four
 * keyed maps for wics, expressions, attributes and step values. The constructor wraps each map as
 * synchronized, so single get and put calls from concurrent threads are serialized; the watcher
 * list is a plain ArrayList. The class is Serializable, which only succeeds when UserInfo, each
 * Watcher and every stored value are serializable too.
 */
package com.torritix.livebot.core.session;

import com.torritix.livebot.core.services.wechat.UserInfo;
import com.torritix.livebot.core.watcher.Watcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话对象
 */
public class LiveSession implements Serializable {
	private static final long serialVersionUID = 6683743718680994782L;

	public static final String KEY_WIC = "_WIC";
	public static final String KEY_ARI = "_ARI";
	public static final String KEY_ARI_NODE = "_ARI_NODE";

	// 会话ID, OPENID[sessionId]@epid
	private String id;
	private String openId;
	private UserInfo userInfo;
	private String epid;

	private String lastNodeId;

	/**
	 * Order matters here: addWatcher numbers each watcher by its 1-based position in this list.
	 */
	private List<Watcher> watchers = new ArrayList<Watcher>();
	private Map<String, Object> wics;
	private Map<String, Object> expressions;

	private Map<String, Object> attributes;
	private Map<String, Object> steps;

	/**
	 * @param id      会话ID, OPENID[sessionId]@epid
	 * @param openId  OPENID
	 * @param epid    EPID
	 */
	public LiveSession(String id, String openId, String epid) {
		this.id = id;
		this.openId = openId;
		this.epid = epid;

		// Each map is locked on its own; a caller iterating one obtained from a getter must still
		// synchronize on that map.
		this.expressions = Collections.synchronizedMap(new HashMap<String, Object>());
		this.wics = Collections.synchronizedMap(new HashMap<String, Object>());
		this.attributes = Collections.synchronizedMap(new HashMap<String, Object>());
		this.steps = Collections.synchronizedMap(new HashMap<String, Object>());
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEpid() {
		return epid;
	}

	public void setEpid(String epid) {
		this.epid = epid;
	}

	public String getLastNodeId() {
		return lastNodeId;
	}

	public void setLastNodeId(String lastNodeId) {
		this.lastNodeId = lastNodeId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public void putAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	public void removeAttribute(String key) {
		attributes.remove(key);
	}

	public boolean containAttribute(String key) {
		return attributes.containsKey(key);
	}

	public Map<String, Object> getWics() {
		return wics;
	}

	public void addWic(String name, Object value) {
		wics.put(name, value);
	}

	public Object getWic(String name) {
		return wics.get(name);
	}

	public Map<String, Object> getExpressions() {
		return expressions;
	}

	public void addExpression(String name, Object value) {
		expressions.put(name, value);
	}

	public Object getExpression(String name) {
		return expressions.get(name);
	}

	public List<Watcher> getWatchers() {
		return watchers;
	}

	/**
	 * Returns the label for the watcher just added, numbered by the list size after adding, e.g. a
	 * third watcher labelled "Foo" gives "[3] Foo\n".
	 */
	public String addWatcher(Watcher watcher) {
		watchers.add(watcher);
		return getWatcherLabel(watchers.size(), watcher.getLabel());
	}

	public Map<String, Object> getSteps() {
		return steps;
	}

	/**
	 * Keeps the given map as it is, without the synchronized wrapper the constructor applies.
	 */
	public void setSteps(Map<String, Object> steps) {
		this.steps = steps;
	}

	public void putStepValue(String key, Object value) {
		this.steps.put(key, value);
	}

	public Object getStepValue(String key) {
		return this.steps.get(key);
	}

	/**
	 * Formats "[line] label" plus a newline; line is taken as given and not checked against the
	 * list.
	 */
	public String getWatcherLabel(int line, String label) {
		StringBuilder builder = new StringBuilder();
		builder.append("[").append(line).append("] ").append(label).append("\n");
		return builder.toString();
	}

	@Override
	public String toString() {
		// Reads the nickname from userInfo, so userInfo must be set beforehand, as the factory
		// does before caching.
		StringBuilder builder = new StringBuilder();
		builder.append("[OpenId: ").append(openId).append("]").append("[Nickname: ").append(userInfo.getNickName())
				.append("][Epid: ").append(epid).append("]").append("[SessionId:").append(id).append("]");
		return builder.toString();
	}

}
