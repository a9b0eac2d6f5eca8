/*
 * Reads a voice message from WeChat XML on top of the common fields. Its content is the
 * recognition text rather than the media id.
 */
package com.torritix.livebot.core.messages;

import org.dom4j.Element;

/**
 * 语音消息，Recognition为微信的语音识别结果（未开通识别时为""）
 */
public class VoiceMessage extends Message {
	private String mediaId;
	private String format;
	private String recognition;

	public VoiceMessage() {
		super("voice");
	}

	@Override
	public void generate(Element root) {
		super.generate(root);
		this.mediaId = text(root, "MediaId");
		this.format = text(root, "Format");
		this.recognition = text(root, "Recognition");
	}

	@Override
	public String getContent() {
		// This returns "" when Recognition was absent, so a voice message can have empty content
		// even though it has media.
		return recognition;
	}

	public String getMediaId() {
		return mediaId;
	}

	public String getFormat() {
		return format;
	}

	public String getRecognition() {
		return recognition;
	}

	/**
	 * The setter lets a caller put its own recognition result in place of the one from the XML.
	 */
	public void setRecognition(String recognition) {
		this.recognition = recognition;
	}
}
