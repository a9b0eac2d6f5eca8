/*
 * Tests OmUtils.createOutMessage and the XML and JSON each reply renders: the reply is addressed
 * back to the sender, msgType selects the subclass, news and music content is parsed from XML, and
 * relative URLs are joined to the protocal base.
 */
package com.torritix.livebot.core.messages.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torritix.livebot.core.messages.TextMessage;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

public class OmUtilsTest {
	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * The incoming message goes from oUser1 to gh_server; a reply swaps the two.
	 */
	private static OutMessage reply(String content, String msgType) {
		TextMessage in = new TextMessage();
		in.setFromUser("oUser1");
		in.setToUser("gh_server");
		return OmUtils.createOutMessage(in, content, msgType);
	}

	private static Element xml(OutMessage out) throws Exception {
		return DocumentHelper.parseText(out.toXmlString()).getRootElement();
	}

	private static JsonNode json(OutMessage out) throws Exception {
		return mapper.readTree(out.toJsonString());
	}

	@Test
	public void textReplyGoesBackToSender() throws Exception {
		OutMessage out = reply("您好", "text");
		Element x = xml(out);
		assertEquals("oUser1", x.elementText("ToUserName"));
		assertEquals("gh_server", x.elementText("FromUserName"));
		// XML CreateTime is whole seconds: the time in milliseconds divided by 1000.
		assertEquals(String.valueOf(out.getCreateTime().getTime() / 1000), x.elementText("CreateTime"));
		assertEquals("text", x.elementText("MsgType"));
		assertEquals("您好", x.elementText("Content"));
		JsonNode j = json(out);
		assertEquals("oUser1", j.get("touser").asText());
		assertEquals("text", j.get("msgtype").asText());
		assertEquals("您好", j.path("text").path("content").asText());
		// An empty text reply is not available.
		assertFalse(reply("", "text").available());
	}

	@Test
	public void newsPrefixesRelativeUrls() throws Exception {
		NewsOutMessage out = (NewsOutMessage) reply("<articles>"
				+ "<item><title>申购</title><description>d1</description><picurl>/images/a.jpg</picurl><url>pages/a.html</url></item>"
				+ "<item><title>赎回</title><description>d2</description><picurl>http://cdn.example.com/b.jpg</picurl><url></url></item>"
				+ "</articles>", "news");
		// The base is set after the message is built and still applies to its rendered URLs.
		out.setProtocal("http://bot.example.com/livebot/");
		Element x = xml(out);
		assertEquals("2", x.elementText("ArticleCount"));
		Element first = (Element) x.element("Articles").elements("item").get(0);
		assertEquals("申购", first.elementText("Title"));
		// The base ends in a slash and the path starts with one, yet only one slash results.
		assertEquals("http://bot.example.com/livebot/images/a.jpg", first.elementText("PicUrl"));
		assertEquals("http://bot.example.com/livebot/pages/a.html", first.elementText("Url"));
		JsonNode second = json(out).path("news").path("articles").get(1);
		// An absolute URL is kept as is, and an empty url stays empty.
		assertEquals("http://cdn.example.com/b.jpg", second.path("picurl").asText());
		assertEquals("", second.path("url").asText());
		assertEquals("d2", second.path("description").asText());
	}

	@Test(expected = IllegalArgumentException.class)
	public void newsRejectsContentThatIsNotXml() {
		// Unbalanced content that cannot be parsed as XML is rejected with
		// IllegalArgumentException.
		reply("申购 <item>", "news");
	}

	@Test
	public void musicCarriesItsUrls() throws Exception {
		MusicOutMessage out = (MusicOutMessage) reply("<music><title>歌</title><description>d</description>"
				+ "<musicurl>music/a.mp3</musicurl><hqmusicurl>https://m.example.com/hq.mp3</hqmusicurl></music>", "music");
		out.setProtocal("http://bot.example.com");
		out.setThumbMediaId("thumb1");
		Element music = xml(out).element("Music");
		assertEquals("歌", music.elementText("Title"));
		// Here the base has no trailing slash and the path no leading one, so a slash is added
		// between them; the https URL is kept unchanged.
		assertEquals("http://bot.example.com/music/a.mp3", music.elementText("MusicUrl"));
		assertEquals("https://m.example.com/hq.mp3", music.elementText("HQMusicUrl"));
		assertEquals("thumb1", music.elementText("ThumbMediaId"));
		JsonNode j = json(out).path("music");
		assertEquals("http://bot.example.com/music/a.mp3", j.path("musicurl").asText());
		assertEquals("thumb1", j.path("thumb_media_id").asText());
	}

	@Test
	public void imageSendsItsMediaId() throws Exception {
		// The type is matched regardless of case, and the JSON msgtype comes out lower case.
		OutMessage out = reply("a.jpg", "IMAGE");
		assertTrue(out instanceof MediaOM);
		((MediaOM) out).setMediaId("media42");
		assertEquals("media42", xml(out).element("Image").elementText("MediaId"));
		assertEquals("image", json(out).get("msgtype").asText());
		assertEquals("media42", json(out).path("image").path("media_id").asText());
	}

	@Test
	public void customerServiceTransferNeedsNoContent() throws Exception {
		// A transfer needs no content: null still gives an available message.
		OutMessage out = reply(null, "transfer_customer_service");
		assertTrue(out.available());
		Element x = xml(out);
		assertEquals("transfer_customer_service", x.elementText("MsgType"));
		assertEquals("oUser1", x.elementText("ToUserName"));
	}

	@Test
	public void unknownTypeRepliesText() {
		// A type with no reply class falls back to a text reply.
		assertTrue(reply("hi", "shortvideo") instanceof TextOutMessage);
	}
}
