/*
 * Passes a LiveSession through Java serialization and back, the way sessions are saved. Before
 * that the session is filled with user info, two watchers, a validated location Wic, and wic and
 * expression values. The checks show that each item survives in the copy and still works there:
 * watchers point at the copy, and processing a step writes into it.
 */
package com.torritix.livebot.core.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.torritix.livebot.core.messages.MessageUtils;
import com.torritix.livebot.core.models.Node;
import com.torritix.livebot.core.services.wechat.UserInfo;
import com.torritix.livebot.core.watcher.NodeWatcher;
import com.torritix.livebot.core.watcher.StepWatcher;
import com.torritix.livebot.core.watcher.Watcher;
import com.torritix.livebot.core.wic.LocationValue;
import com.torritix.livebot.core.wic.Wic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.junit.Test;

public class LiveSessionTest {

	private static Node node(String id, String name) {
		Node n = new Node();
		n.setId(id);
		n.setName(name);
		return n;
	}

	@Test
	public void sessionWithWatchersAndWicSurvivesSerialization() throws Exception {
		LiveSession session = new LiveSession("o1[k]@e1", "o1", "e1");
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("openid", "o1");
		info.put("nickname", "小明");
		info.put("subscribe_time", 1400000000L);
		session.setUserInfo(new UserInfo(info));

		Node menu = node("menu", "菜单");
		Node step = node("step", "选择");
		Node after = node("after", "确认");
		step.addChild(after);
		// addWatcher returns the option line, numbered by the watcher's position and labelled with
		// the response node's name.
		assertEquals("[1] 申购\n", session.addWatcher(new NodeWatcher(session, menu, node("buy", "申购"))));
		// The step watcher's response node is the step node's first child, "after".
		assertEquals("[2] 一年\n", session.addWatcher(new StepWatcher(session, step, "term", 12, "一年")));

		Node ctl = node("ctl", "位置");
		ctl.setCtlName("where");
		ctl.setControl(Wic.TYPE_LOCATION);
		ctl.addChild(after);
		Wic wic = new Wic(ctl);
		// A location message fills the Wic's value, with Location_Y 121.5 read back below.
		wic.validation(MessageUtils.parse(DocumentHelper.parseText("<xml><FromUserName>o1</FromUserName>"
				+ "<MsgType>location</MsgType><Location_X>31.2</Location_X><Location_Y>121.5</Location_Y>"
				+ "<Scale>15</Scale></xml>").getRootElement()));
		session.putAttribute(LiveSession.KEY_WIC, wic);
		session.addWic("name", "张三");
		session.addExpression("age", 30);

		// as HaSessionRobot.saveSession writes it
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream os = new ObjectOutputStream(baos);
		os.writeObject(session);
		os.close();
		LiveSession copy = (LiveSession) new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray())).readObject();

		assertEquals("小明", copy.getUserInfo().getNickName());
		// subscribe_time was given in seconds and comes back as a Date of 1400000000000 ms.
		assertEquals(1400000000000L, copy.getUserInfo().getSubscribeTime().getTime());
		assertEquals(2, copy.getWatchers().size());
		Watcher w1 = copy.getWatchers().get(0);
		assertEquals("buy", w1.getResponseNodeId());
		// The deserialized watcher refers to the deserialized session, not the original, so
		// processing it changes the copy.
		assertSame(copy, w1.getSession());
		Watcher w2 = copy.getWatchers().get(1);
		assertEquals("after", w2.getResponseNodeId());
		// Processing the step watcher stores its value 12 under the key "term" in the copy.
		w2.process();
		assertEquals(12, copy.getStepValue("term"));

		Wic w = (Wic) copy.getAttribute(LiveSession.KEY_WIC);
		assertEquals("where", w.getName());
		// The next step is still the control node's first child after the round trip.
		assertEquals("after", w.nextStepNodeId());
		assertEquals(121.5, ((LocationValue) w.getValue()).getY(), 1e-9);
		assertEquals("张三", copy.getWic("name"));
		assertEquals(30, copy.getExpression("age"));
	}
}
