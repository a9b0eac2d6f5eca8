/*
 * Tests Wic, the input control built from a node's control type. validation accepts a message only
 * if it is the right kind and, for text, only if the text fits the type's format, and it keeps the
 * accepted value. nextStepNodeId points at the next node, and getValidationTip gives the message
 * shown after a rejected input.
 */
package com.torritix.livebot.core.wic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torritix.livebot.core.messages.Message;
import com.torritix.livebot.core.messages.MessageUtils;
import com.torritix.livebot.core.models.Node;

import org.dom4j.DocumentHelper;
import org.junit.Test;

public class WicTest {

	/**
	 * Each test builds its own control, so no accepted value carries over between checks.
	 */
	static Wic wic(int type) {
		Node ctl = new Node();
		ctl.setCtlName("field");
		ctl.setControl(type);
		return new Wic(ctl);
	}

	/**
	 * Wraps the body in WeChat-style XML; MessageUtils then picks the message class from MsgType.
	 */
	static Message msg(String msgType, String body) throws Exception {
		return MessageUtils.parse(DocumentHelper.parseText("<xml><ToUserName>gh</ToUserName><FromUserName>o1</FromUserName>"
				+ "<CreateTime>1</CreateTime><MsgType>" + msgType + "</MsgType>" + body + "</xml>").getRootElement());
	}

	static Message text(String content) throws Exception {
		return msg("text", "<Content><![CDATA[" + content + "]]></Content>");
	}

	@Test
	public void typedTextIsCheckedByControlType() throws Exception {
		// Each row gives a control type, a text it accepts and a text it rejects. For example, the
		// phone control needs the area code and the URL control needs the scheme.
		Object[][] cases = { { Wic.TYPE_EMAIL, "bob@example.com", "bob@example" },
				{ Wic.TYPE_PHONE, "021-12345678", "12345678" }, { Wic.TYPE_MOBILE, "13812345678", "23812345678" },
				{ Wic.TYPE_POSTCODE, "200120", "20012" }, { Wic.TYPE_ID, "31010419800101123X", "3101041980010112" },
				{ Wic.TYPE_URL, "http://www.example.com/a?b=1", "www.example.com" } };
		for (Object[] c : cases) {
			// A fresh control is used for the good input, so its acceptance doesn't depend on the
			// earlier rejection.
			Wic bad = wic((Integer) c[0]);
			assertFalse(c[2].toString(), bad.validation(text((String) c[2])));
			// A rejected input leaves the control open for another try.
			assertFalse(bad.isClosed());
			Wic good = wic((Integer) c[0]);
			assertTrue(c[1].toString(), good.validation(text((String) c[1])));
			// Accepted text is stored unchanged as the value.
			assertEquals(c[1], good.getValue());
		}
	}

	@Test
	public void textIsTrimmedAndDigitsBecomeLong() throws Exception {
		Wic t = wic(Wic.TYPE_TEXT);
		// Text that is only spaces is rejected; accepted text is trimmed before it is stored.
		assertFalse(t.validation(text("   ")));
		assertTrue(t.validation(text("  张三 ")));
		assertEquals("张三", t.getValue());

		Wic d = wic(Wic.TYPE_DIGIT);
		// A minus sign or a decimal point is rejected. "0042" is accepted and stored as 42L,
		// without the leading zeros.
		assertFalse(d.validation(text("-5")));
		assertFalse(d.validation(text("1.5")));
		assertTrue(d.validation(text("0042")));
		assertEquals(42L, d.getValue());
		// a later rejected input keeps the value
		assertFalse(d.validation(text("x")));
		assertEquals(42L, d.getValue());
		// digits beyond a Long threw instead of showing the tip
		assertFalse(d.validation(text("12345678901234567890")));
	}

	@Test
	public void mediaControlsTakeOnlyTheirKind() throws Exception {
		Message loc = msg("location", "<Location_X>31.2</Location_X><Location_Y>121.5</Location_Y><Scale>15</Scale><Label>x</Label>");
		Message voice = msg("voice", "<MediaId>m</MediaId><Recognition>你好</Recognition>");
		Message image = msg("image", "<PicUrl>http://p/a.jpg</PicUrl><MediaId>m</MediaId>");

		Wic l = wic(Wic.TYPE_LOCATION);
		// A location control turns away text and voice and accepts only a location message.
		assertFalse(l.validation(text("上海")));
		assertFalse(l.validation(voice));
		assertTrue(l.validation(loc));
		LocationValue v = (LocationValue) l.getValue();
		assertEquals(31.2, v.getX(), 1e-9);
		assertEquals(121.5, v.getY(), 1e-9);
		// X and Y come from Location_X and Location_Y, and the scale from Scale.
		assertEquals(15, v.getScale());

		Wic s = wic(Wic.TYPE_VOICE);
		assertFalse(s.validation(image));
		assertTrue(s.validation(voice));
		// A voice message's value is its recognized text, not its media id.
		assertEquals("你好", s.getValue());

		Wic p = wic(Wic.TYPE_PICTURE);
		assertFalse(p.validation(loc));
		assertTrue(p.validation(image));
		// A picture's value is its PicUrl.
		assertEquals("http://p/a.jpg", p.getValue());

		// a text control does not take a location
		assertFalse(wic(Wic.TYPE_TEXT).validation(loc));
	}

	@Test
	public void nextStepIsTheFirstChildAndTipNamesTheCancelCommand() {
		Node ctl = new Node();
		ctl.setControl(Wic.TYPE_MOBILE);
		Node next = new Node();
		next.setId("n2");
		ctl.addChild(next);
		Wic w = new Wic(ctl);
		assertEquals("n2", w.nextStepNodeId());
		// The default tip includes the cancel command passed in. A tip set on the control is
		// returned exactly as set, without the command.
		String tip = w.getValidationTip("#");
		assertTrue(tip, tip.contains("移动电话") && tip.contains("#"));
		w.setTip("请输入手机号");
		assertEquals("请输入手机号", w.getValidationTip("#"));
	}
}
