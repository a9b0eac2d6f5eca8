/*
 * The base class for replies to a WeChat user. A subclass supplies its type name, its XML child
 * elements and its JSON body object. The base class wraps these in the common passive-reply XML or
 * the customer-service JSON. toUser, fromUser and content are set by callers such as OmUtils
 * before serializing.
 */
package com.torritix.livebot.core.messages.out;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 回复给微信用户的消息。<br>
 * toXmlString()为被动回复的XML，toJsonString()为客服消息接口发送的JSON。
 */
public abstract class OutMessage {
	/**
	 * One shared Jackson ObjectMapper serves every instance; it is used here only for
	 * writeValueAsString.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	private String toUser;
	private String fromUser;
	/**
	 * The creation time defaults to when the object was built.
	 */
	private Date createTime = new Date();
	private String content;

	/**
	 * 微信的消息类型，即各子类的MSGTYPE
	 */
	public abstract String getMsgType();

	/**
	 * 在被动回复XML的根元素下加入本类型的内容
	 */
	protected abstract void writeXml(Element root);

	/**
	 * 客服消息JSON中以消息类型为名的对象
	 */
	protected abstract Map<String, Object> jsonBody();

	/**
	 * 内容为空的消息不发送
	 */
	public boolean available() {
		// MCSOutMessage overrides this to send without content.
		return !StringUtils.isEmpty(content);
	}

	public String toXmlString() {
		Element root = DocumentHelper.createElement("xml");
		addText(root, "ToUserName", toUser);
		addText(root, "FromUserName", fromUser);
		// Java time is in milliseconds and WeChat expects seconds, so 90500 ms is written as 90.
		addText(root, "CreateTime", String.valueOf(createTime.getTime() / 1000L));
		addText(root, "MsgType", getMsgType());
		writeXml(root);
		return root.asXML();
	}

	public String toJsonString() {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("touser", toUser);
		json.put("msgtype", getMsgType());
		// The body sits under a key named by the type, for example
		// {"touser":"u","msgtype":"text","text":{"content":"hi"}}. fromUser and createTime are not
		// sent in JSON.
		json.put(getMsgType(), jsonBody());
		try {
			return mapper.writeValueAsString(json);
		} catch (JsonProcessingException e) {
			// A serialization failure is rethrown unchecked, so callers need no catch clause.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The child element is always added, and null text is written as empty, so every expected
	 * element appears in the XML.
	 */
	protected static Element addText(Element parent, String name, String text) {
		Element el = parent.addElement(name);
		el.setText(StringUtils.defaultString(text));
		return el;
	}

	/**
	 * Arguments alternate name, value, with null values stored as "". An odd count throws
	 * ArrayIndexOutOfBoundsException on the last name. Insertion order is kept in the JSON.
	 */
	protected static Map<String, Object> jsonOf(String... pairs) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2)
			map.put(pairs[i], StringUtils.defaultString(pairs[i + 1]));
		return map;
	}

	public String getToUser() {
		return toUser;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public String getFromUser() {
		return fromUser;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
