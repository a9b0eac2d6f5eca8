/*
 * Tests MessageUtils.parse on WeChat push XML: each MsgType maps to its own Message class, the
 * common header fills sender, receiver, time and id, and each kind picks the element that serves
 * as its content. An unknown type yields null.
 */
package com.torritix.livebot.core.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.dom4j.DocumentHelper;
import org.junit.Test;

public class MessageUtilsTest {

	/** WeChat's push XML: the common header, then the elements of the kind. */
	static Message parse(String msgType, String body) throws Exception {
		// CDATA sections are used as WeChat sends them; CreateTime is in seconds and MsgId closes
		// every message.
		String xml = "<xml><ToUserName><![CDATA[gh_server]]></ToUserName>"
				+ "<FromUserName><![CDATA[oUser1]]></FromUserName><CreateTime>1348831860</CreateTime>"
				+ "<MsgType><![CDATA[" + msgType + "]]></MsgType>" + body + "<MsgId>1234567890123456</MsgId></xml>";
		return MessageUtils.parse(DocumentHelper.parseText(xml).getRootElement());
	}

	@Test
	public void parsesTextWithHeader() throws Exception {
		TextMessage m = (TextMessage) parse("text", "<Content><![CDATA[基金查询]]></Content>");
		assertEquals("oUser1", m.getFromUser());
		assertEquals("gh_server", m.getToUser());
		// CreateTime seconds become milliseconds: 1348831860 gives 1348831860000.
		assertEquals(1348831860000L, m.getCreateTime().getTime());
		assertEquals("1234567890123456", m.getMsgId());
		assertEquals("text", m.getMsgType());
		assertEquals("基金查询", m.getContent());
	}

	@Test
	public void parsesClickAndLocationEvents() throws Exception {
		EventMessage click = (EventMessage) parse("event",
				"<Event><![CDATA[CLICK]]></Event><EventKey><![CDATA[menu_fund]]></EventKey>");
		assertEquals("CLICK", click.getEvent());
		assertEquals("menu_fund", click.getKey());
		// For a click the EventKey doubles as the content.
		assertEquals("menu_fund", click.getContent());

		EventMessage loc = (EventMessage) parse("event", "<Event><![CDATA[LOCATION]]></Event>"
				+ "<Latitude>23.137466</Latitude><Longitude>113.352425</Longitude><Precision>119.385040</Precision>");
		assertEquals(23.137466, loc.getLatitude(), 1e-9);
		assertEquals(113.352425, loc.getLongitude(), 1e-9);
		assertEquals(119.38504, loc.getPrecision(), 1e-9);
		// A location event's content is the event name, while its coordinates come from Latitude,
		// Longitude and Precision.
		assertEquals("LOCATION", loc.getContent());
	}

	@Test
	public void parsesVoiceWithRecognition() throws Exception {
		VoiceMessage m = (VoiceMessage) parse("voice", "<MediaId><![CDATA[media_v]]></MediaId>"
				+ "<Format><![CDATA[amr]]></Format><Recognition><![CDATA[查询余额]]></Recognition>");
		assertEquals("media_v", m.getMediaId());
		assertEquals("amr", m.getFormat());
		// The recognised text is the voice message's content.
		assertEquals("查询余额", m.getContent());
	}

	// a video was parsed into a VoiceMessage
	@Test
	public void parsesVideoIntoVideoMessage() throws Exception {
		Message m = parse("video", "<MediaId><![CDATA[media_m]]></MediaId><ThumbMediaId><![CDATA[thumb_m]]></ThumbMediaId>");
		// A video must come back as its own class, with the thumbnail id read from ThumbMediaId.
		assertTrue(m instanceof VideoMessage);
		assertEquals("media_m", ((VideoMessage) m).getMediaId());
		assertEquals("thumb_m", ((VideoMessage) m).getThumbMediaId());
	}

	@Test
	public void parsesLocationImageAndLink() throws Exception {
		LocationMessage loc = (LocationMessage) parse("location", "<Location_X>23.134521</Location_X>"
				+ "<Location_Y>113.358803</Location_Y><Scale>20</Scale><Label><![CDATA[广州市天河区]]></Label>");
		assertEquals(23.134521, loc.getX(), 1e-9);
		assertEquals(113.358803, loc.getY(), 1e-9);
		assertEquals(20, loc.getScale());
		// Each kind chooses its content: the Label for a location, PicUrl for an image and Url for
		// a link.
		assertEquals("广州市天河区", loc.getContent());

		PictureMessage pic = (PictureMessage) parse("image",
				"<PicUrl><![CDATA[http://mmbiz.qpic.cn/p.jpg]]></PicUrl><MediaId><![CDATA[media_p]]></MediaId>");
		assertEquals("http://mmbiz.qpic.cn/p.jpg", pic.getContent());
		assertEquals("media_p", pic.getMediaId());

		LinkMessage link = (LinkMessage) parse("link", "<Title><![CDATA[标题]]></Title>"
				+ "<Description><![CDATA[描述]]></Description><Url><![CDATA[http://example.com/a]]></Url>");
		// Title and Description stay on their own getters and are not the content.
		assertEquals("标题", link.getTitle());
		assertEquals("描述", link.getDescription());
		assertEquals("http://example.com/a", link.getContent());
	}

	@Test
	public void unknownKindGivesNull() throws Exception {
		// A type with no mapping gives null rather than an exception, whatever the body holds.
		assertNull(parse("shortvideo", "<MediaId>m</MediaId>"));
	}
}
