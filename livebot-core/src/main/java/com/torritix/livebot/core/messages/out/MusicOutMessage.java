/*
 * A music reply built from a small XML content string. setContent parses the title, description
 * and both URLs out of the XML. setProtocal can then make relative URLs absolute, and thumbMediaId
 * is set separately. writeXml and jsonBody serialize these fields.
 */
package com.torritix.livebot.core.messages.out;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;

/**
 * 音乐回复。内容的格式为：<br>
 * &lt;music&gt;&lt;title/&gt;&lt;description/&gt;&lt;musicurl/&gt;&lt;hqmusicurl/&gt;&lt;/music&gt;
 */
public class MusicOutMessage extends OutMessage {
	public static final String MSGTYPE = "music";

	private String title;
	private String description;
	private String musicUrl;
	private String hqMusicUrl;
	private String thumbMediaId;

	@Override
	public String getMsgType() {
		return MSGTYPE;
	}

	/**
	 * 内容不是合法的XML时抛出IllegalArgumentException
	 */
	@Override
	public void setContent(String content) {
		super.setContent(content);
		// Empty content returns before parsing, so the parsed fields keep whatever values they
		// already had.
		if (StringUtils.isEmpty(content))
			return;
		// The music element's children are read by exact lowercase name, and a missing child
		// leaves its field null.
		Element music = OmUtils.parseContent(content);
		this.title = music.elementTextTrim("title");
		this.description = music.elementTextTrim("description");
		this.musicUrl = music.elementTextTrim("musicurl");
		this.hqMusicUrl = music.elementTextTrim("hqmusicurl");
	}

	/**
	 * 以服务器地址补全相对的音乐地址
	 */
	public void setProtocal(String serverUrl) {
		// This must run after setContent, because a later setContent overwrites both URLs with the
		// raw values again.
		this.musicUrl = OmUtils.absoluteUrl(serverUrl, musicUrl);
		this.hqMusicUrl = OmUtils.absoluteUrl(serverUrl, hqMusicUrl);
	}

	@Override
	protected void writeXml(Element root) {
		Element music = root.addElement("Music");
		addText(music, "Title", title);
		addText(music, "Description", description);
		addText(music, "MusicUrl", musicUrl);
		addText(music, "HQMusicUrl", hqMusicUrl);
		// thumbMediaId comes from its own setter rather than from the content, so it stays null
		// unless that setter is called.
		addText(music, "ThumbMediaId", thumbMediaId);
	}

	@Override
	protected Map<String, Object> jsonBody() {
		return jsonOf("title", title, "description", description, "musicurl", musicUrl, "hqmusicurl", hqMusicUrl,
				"thumb_media_id", thumbMediaId);
	}

	public String getThumbMediaId() {
		return thumbMediaId;
	}

	public void setThumbMediaId(String thumbMediaId) {
		this.thumbMediaId = thumbMediaId;
	}
}
