/*
 * A voice reply that carries only a media id. The id goes into a Voice element in the XML and into
 * media_id in the JSON.
 */
package com.torritix.livebot.core.messages.out;

import java.util.Map;

import org.dom4j.Element;

/**
 * 语音回复，内容为语音文件名，mediaId为上传到微信后的媒体ID
 */
public class VoiceOutMessage extends OutMessage implements MediaOM {
	public static final String MSGTYPE = "voice";

	private String mediaId;

	@Override
	public String getMsgType() {
		return MSGTYPE;
	}

	@Override
	protected void writeXml(Element root) {
		// A null mediaId still yields an empty MediaId element, because addText writes null as "".
		addText(root.addElement("Voice"), "MediaId", mediaId);
	}

	@Override
	protected Map<String, Object> jsonBody() {
		return jsonOf("media_id", mediaId);
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}
}
