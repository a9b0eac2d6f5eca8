/*
 * Reads a text message from WeChat XML. Its content is the trimmed Content element, or "" when
 * that element is missing.
 */
package com.torritix.livebot.core.messages;

import org.dom4j.Element;

/**
 * 文本消息
 */
public class TextMessage extends Message {
	private String content;

	public TextMessage() {
		super("text");
	}

	@Override
	public void generate(Element root) {
		super.generate(root);
		this.content = text(root, "Content");
	}

	@Override
	public String getContent() {
		return content;
	}

	/**
	 * The setter lets callers replace the text after generate has run.
	 */
	public void setContent(String content) {
		this.content = content;
	}
}
