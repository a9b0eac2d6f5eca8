/*
 * The base class for incoming WeChat messages. Each subclass passes its type to the constructor,
 * overrides generate to call super.generate first and then read its own elements, and defines
 * getContent as its single text value. generate must run before the getters are meaningful.
 */
package com.torritix.livebot.core.messages;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;

/**
 * 微信推送来的消息。generate从微信消息的XML根元素读取各字段，缺少的文字字段读作""。
 */
public abstract class Message {
	private String fromUser;
	private String toUser;
	private Date createTime;
	private Date postTime;
	private String msgId;
	private String msgType;

	protected Message(String msgType) {
		this.msgType = msgType;
	}

	/**
	 * 代表此消息的文字内容
	 */
	public abstract String getContent();

	/**
	 * CreateTime为秒；postTime为收到消息的时间。
	 */
	public void generate(Element root) {
		this.toUser = text(root, "ToUserName");
		this.fromUser = text(root, "FromUserName");
		String createTime = text(root, "CreateTime");
		// CreateTime is in seconds, so "1500" becomes new Date(1500000). A missing value falls
		// back to now, while non-numeric text throws NumberFormatException.
		this.createTime = createTime.isEmpty() ? new Date() : new Date(Long.parseLong(createTime) * 1000L);
		// This replaces the type passed to the constructor with the XML's MsgType, which is ""
		// when that element is absent.
		this.msgType = text(root, "MsgType");
		this.msgId = text(root, "MsgId");
		this.postTime = new Date();
	}

	protected static String text(Element root, String name) {
		// elementTextTrim returns null when the child element is absent, and defaultString turns
		// that null into "".
		return StringUtils.defaultString(root.elementTextTrim(name));
	}

	public String getFromUser() {
		return fromUser;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public String getToUser() {
		return toUser;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getPostTime() {
		return postTime;
	}

	public void setPostTime(Date postTime) {
		this.postTime = postTime;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgType() {
		return msgType;
	}
}
