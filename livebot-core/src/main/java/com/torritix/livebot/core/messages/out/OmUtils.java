/*
 * Builds a reply for an incoming message. It picks the OutMessage subclass from a type name and
 * swaps sender and receiver. It also holds the helpers the subclasses use to parse XML content and
 * to resolve relative URLs.
 */
package com.torritix.livebot.core.messages.out;

import com.torritix.livebot.core.messages.Message;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 生成回复消息：回复发给原消息的发送者，发送者为原消息的接收者。
 */
public class OmUtils {

	public static TextOutMessage createTextOutMessage(Message message, String content) {
		// The cast holds because the text type name always falls into the last branch, which
		// builds a TextOutMessage.
		return (TextOutMessage) createOutMessage(message, content, TextOutMessage.MSGTYPE);
	}

	/**
	 * 按消息类型生成回复，不能识别的类型按文本回复
	 */
	public static OutMessage createOutMessage(Message message, String content, String msgType) {
		OutMessage out;
		// Matching ignores case, and a null or unknown msgType matches no branch, so for example
		// "NEWS" gives a NewsOutMessage and "foo" gives a TextOutMessage.
		if (ImageOutMessage.MSGTYPE.equalsIgnoreCase(msgType))
			out = new ImageOutMessage();
		else if (VoiceOutMessage.MSGTYPE.equalsIgnoreCase(msgType))
			out = new VoiceOutMessage();
		else if (VideoOutMessage.MSGTYPE.equalsIgnoreCase(msgType))
			out = new VideoOutMessage();
		else if (MusicOutMessage.MSGTYPE.equalsIgnoreCase(msgType))
			out = new MusicOutMessage();
		else if (NewsOutMessage.MSGTYPE.equalsIgnoreCase(msgType))
			out = new NewsOutMessage();
		else if (MCSOutMessage.MSGTYPE.equalsIgnoreCase(msgType))
			out = new MCSOutMessage();
		else
			out = new TextOutMessage();
		// The reply goes to the original sender and appears to come from the original receiver.
		out.setToUser(message.getFromUser());
		out.setFromUser(message.getToUser());
		// Content is set last. For music and news this parses the XML content and can throw
		// IllegalArgumentException.
		out.setContent(content);
		return out;
	}

	static Element parseContent(String content) {
		try {
			// Trimming lets content with surrounding whitespace or newlines parse, because the XML
			// parser rejects leading text before the prolog.
			return DocumentHelper.parseText(content.trim()).getRootElement();
		} catch (DocumentException e) {
			throw new IllegalArgumentException("Illegal XML content of out message: " + content, e);
		}
	}

	/**
	 * 没有协议头的相对地址前加上服务器地址，例如"http://host/ctx"和"music/a.mp3"得到"http://host/ctx/music/a.mp3"
	 */
	static String absoluteUrl(String serverUrl, String url) {
		// Any value that starts with a scheme such as "https:" or "mailto:" is returned unchanged,
		// and so is an empty value.
		if (StringUtils.isEmpty(serverUrl) || StringUtils.isEmpty(url) || url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*"))
			return url;
		return StringUtils.removeEnd(serverUrl, "/") + "/" + StringUtils.removeStart(url, "/");
	}
}
