/*
 * A plain bean for one agent reply, addressed by openId and epid. Every field starts null or 0
 * until its setter is called.
 */
package com.torritix.livebot.core.ari;

/**
 * ARI坐席回复给微信用户的消息。msgTime为毫秒。
 */
public class AriMsg {
	private String openId;
	private String epid;
	private long msgTime;
	private String content;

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

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
