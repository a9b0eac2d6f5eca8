/*
 * An image reply that carries only a media id. The id goes into an Image element in the XML and
 * into media_id in the JSON.
 */
package com.torritix.livebot.core.messages.out;

import java.util.Map;

import org.dom4j.Element;

/**
 * 图片回复，内容为图片文件名，mediaId为上传到微信后的媒体ID
 */
public class ImageOutMessage extends OutMessage implements MediaOM {
	public static final String MSGTYPE = "image";

	private String mediaId;

	@Override
	public String getMsgType() {
		return MSGTYPE;
	}

	@Override
	protected void writeXml(Element root) {
		// A null mediaId still produces a MediaId element, because addText writes null as empty
		// text.
		addText(root.addElement("Image"), "MediaId", mediaId);
	}

	@Override
	protected Map<String, Object> jsonBody() {
		return jsonOf("media_id", mediaId);
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}
}
