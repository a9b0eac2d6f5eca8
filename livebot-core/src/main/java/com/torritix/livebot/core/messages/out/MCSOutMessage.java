/*
 * A reply that hands the conversation to the multi-customer-service system. It has only the common
 * XML fields and an empty JSON body.
 */
package com.torritix.livebot.core.messages.out;

import java.util.Map;

import org.dom4j.Element;

/**
 * 将消息转发到微信多客服系统，不需要内容
 */
public class MCSOutMessage extends OutMessage {
	public static final String MSGTYPE = "transfer_customer_service";

	@Override
	public String getMsgType() {
		return MSGTYPE;
	}

	@Override
	public boolean available() {
		// The base available() needs non-empty content, and this type carries none, so it always
		// reports itself sendable.
		return true;
	}

	/**
	 * Nothing is added, so the XML holds only ToUserName, FromUserName, CreateTime and MsgType.
	 */
	@Override
	protected void writeXml(Element root) {
	}

	@Override
	protected Map<String, Object> jsonBody() {
		return jsonOf();
	}
}
