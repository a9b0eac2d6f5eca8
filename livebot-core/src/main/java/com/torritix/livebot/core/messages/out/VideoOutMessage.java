/*
 * A video reply that carries media ids. The XML and JSON forms both write empty title and
 * description values. Only the JSON form includes the thumbnail media id.
 */
package com.torritix.livebot.core.messages.out;

import java.util.Map;

import org.dom4j.Element;

/**
 * 视频回复，内容为视频文件名，mediaId为上传到微信后的媒体ID，thumbMediaId为缩略图的媒体ID。
 * 没有标题和描述，二者都为空。
 */
public class VideoOutMessage extends OutMessage implements MediaOM {
	public static final String MSGTYPE = "video";

	private String mediaId;
	private String thumbMediaId;

	@Override
	public String getMsgType() {
		return MSGTYPE;
	}

	@Override
	protected void writeXml(Element root) {
		Element video = root.addElement("Video");
		addText(video, "MediaId", mediaId);
		// Title and Description are written as empty elements instead of being left out.
		addText(video, "Title", "");
		addText(video, "Description", "");
	}

	@Override
	protected Map<String, Object> jsonBody() {
		// The JSON body names the fields media_id, thumb_media_id, title and description, with the
		// last two always "".
		return jsonOf("media_id", mediaId, "thumb_media_id", thumbMediaId, "title", "", "description", "");
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public void setThumbMediaId(String thumbMediaId) {
		this.thumbMediaId = thumbMediaId;
	}
}
