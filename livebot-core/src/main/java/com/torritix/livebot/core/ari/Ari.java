/*
 * A serializable bean for one session with a live agent. It holds four string ids and the flags
 * living and appraised. It has no logic beyond getters and setters, so each id starts null and
 * each flag false until a caller sets it.
 */
package com.torritix.livebot.core.ari;

import java.io.Serializable;

/**
 * 与ARI（人工坐席）建立的会话，存放在LiveSession的"_ARI"属性中。
 */
public class Ari implements Serializable {
	/**
	 * A fixed serialVersionUID lets sessions that were serialized earlier still deserialize after
	 * compatible edits to this class.
	 */
	private static final long serialVersionUID = 1L;

	private String openId;
	private String epid;
	private String agentId;
	private String chatSessionId;
	private boolean living;
	private boolean appraised;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getEpid() {
		return epid;
	}

	public void setEpid(String epid) {
		this.epid = epid;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public String getChatSessionId() {
		return chatSessionId;
	}

	public void setChatSessionId(String chatSessionId) {
		this.chatSessionId = chatSessionId;
	}

	public boolean isLiving() {
		return living;
	}

	public void setLiving(boolean living) {
		this.living = living;
	}

	public boolean isAppraised() {
		return appraised;
	}

	public void setAppraised(boolean appraised) {
		this.appraised = appraised;
	}
}
