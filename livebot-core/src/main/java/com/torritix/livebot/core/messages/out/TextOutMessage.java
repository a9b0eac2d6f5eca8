/*
 * A plain text reply. Its content is written as-is into the XML Content element and the JSON
 * content field.
 */
package com.torritix.livebot.core.messages.out;

import java.util.Map;

import org.dom4j.Element;

/**
 * 文本回复
 */
public class TextOutMessage extends OutMessage {
	public static final String MSGTYPE = "text";

	@Override
	public String getMsgType() {
		return MSGTYPE;
	}

	@Override
	protected void writeXml(Element root) {
		// Null content is written as an empty element. available() still reports false for it.
		addText(root, "Content", getContent());
	}

	@Override
	protected Map<String, Object> jsonBody() {
		return jsonOf("content", getContent());
	}
}
