/*
 * Reads an image message from WeChat XML on top of the common fields. Its content is the picture
 * URL.
 */
package com.torritix.livebot.core.messages;

import org.dom4j.Element;

/**
 * 图片消息
 */
public class PictureMessage extends Message {
	private String picUrl;
	private String mediaId;

	public PictureMessage() {
		super("image");
	}

	@Override
	public void generate(Element root) {
		super.generate(root);
		this.picUrl = text(root, "PicUrl");
		this.mediaId = text(root, "MediaId");
	}

	@Override
	public String getContent() {
		// The mediaId is kept apart and is not part of the content.
		return picUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getMediaId() {
		return mediaId;
	}
}
