/*
 * Reads a link message from WeChat XML on top of the common fields. Its content is the link's URL.
 */
package com.torritix.livebot.core.messages;

import org.dom4j.Element;

/**
 * 链接消息
 */
public class LinkMessage extends Message {
	private String title;
	private String description;
	private String url;

	public LinkMessage() {
		super("link");
	}

	@Override
	public void generate(Element root) {
		super.generate(root);
		this.title = text(root, "Title");
		this.description = text(root, "Description");
		this.url = text(root, "Url");
	}

	@Override
	public String getContent() {
		// A missing Url reads as "", so getContent never returns null once generate has run.
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}
}
