/*
 * Reads a video message from WeChat XML on top of the common fields. Its content is the media id.
 */
package com.torritix.livebot.core.messages;

import org.dom4j.Element;

/**
 * 视频消息
 */
public class VideoMessage extends Message {
	private String mediaId;
	private String thumbMediaId;

	public VideoMessage() {
		super("video");
	}

	@Override
	public void generate(Element root) {
		super.generate(root);
		this.mediaId = text(root, "MediaId");
		this.thumbMediaId = text(root, "ThumbMediaId");
	}

	@Override
	public String getContent() {
		// thumbMediaId is read by generate but does not appear in the content.
		return mediaId;
	}

	public String getMediaId() {
		return mediaId;
	}

	public String getThumbMediaId() {
		return thumbMediaId;
	}
}
