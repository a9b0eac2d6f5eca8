/*
 * Base for watchers that hold a session, a key with its value and label, and the ids of the
 * current and response nodes. Subclasses set these through the constructor and decide in process
 * what to do with them.
 */
package com.torritix.livebot.core.watcher;

import com.torritix.livebot.core.session.LiveSession;

import java.io.Serializable;

/**
 * 所有Watcher的基类
 * 
 *
 */
public abstract class Watcher implements Serializable {
	private static final long serialVersionUID = -8645034222828487033L;
	
	protected LiveSession session;

	protected String key;
	
	protected Object value;
	
	protected String label;
	
	protected String currentNodeId;
	
	protected String responseNodeId;
	
	
	/**
	 * Stores each argument as given, with no checks, so any of them may be null.
	 */
	public Watcher(LiveSession session, String currentNodeId, String responseNodeId, String key, Object value, String label) {
		super();
		this.session = session;
		this.currentNodeId = currentNodeId;
		this.responseNodeId = responseNodeId;
		this.label = label;
		this.key = key;
		this.value = value;
	}

	public LiveSession getSession() {
		return session;
	}

	public void setSession(LiveSession session) {
		this.session = session;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public String getCurrentNodeId() {
		return currentNodeId;
	}

	public void setCurrentNodeId(String currentNodeId) {
		this.currentNodeId = currentNodeId;
	}

	public String getResponseNodeId() {
		return responseNodeId;
	}

	public void setResponseNodeId(String responseNodeId) {
		this.responseNodeId = responseNodeId;
	}

	/**
	 * Runs the watcher's action, using the session, key and value held here as the subclass needs.
	 */
	public abstract void process();
}
