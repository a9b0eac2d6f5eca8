/*
 * Before any test runs, installs a hand-built AriRobot holding a license into the RobotFactory,
 * then drives it through /wechat/main as WeChat users would. Replies are checked in the HTTP
 * answer, while pushed custom-service messages and uploaded media are read back from the
 * StandinServer's wechat record, and its ari server plays the agent side of live chat. App id,
 * secret and timing values are set on one shared Config object, so changes made by one test stay
 * visible to later ones.
 */
package com.torritix.livebot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.Element;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import com.torritix.livebot.core.config.Config;
import com.torritix.livebot.core.config.LiveBotConfigurer;
import com.torritix.livebot.core.config.MediaUtils;
import com.torritix.livebot.core.models.Connector;
import com.torritix.livebot.core.models.Node;
import com.torritix.livebot.core.models.Workflow;
import com.torritix.livebot.core.observers.Observer;
import com.torritix.livebot.core.robot.AriRobot;
import com.torritix.livebot.core.robot.Robot;
import com.torritix.livebot.core.robot.RobotFactory;
import com.torritix.livebot.core.services.DataService;
import com.torritix.livebot.core.services.GoogleRecognition;
import com.torritix.livebot.core.services.wechat.WechatService;
import com.torritix.livebot.core.session.LiveSessionFactory;
import com.wisdge.web.springframework.SpringContextUtil;

import standin.AriServer;

/**
 * WeChat users (not the simulator's) served by a licensed, non-debug robot of account main, through
 * the stand-ins of WeChat's API, the ARI chat server and the speech recogniser.
 */
public class OutsideServersTest extends WebAppTestBase {
	private static final String URL = "/wechat/main";
	private static Config config;
	private static LiveBotConfigurer configurer;

	@BeforeClass
	public static void installRobot() throws Exception {
		DataService ds = dataService();
		Workflow workflow = new Workflow();
		workflow.setId("wf1");
		workflow.setName("主流程");
		workflow.setVersion("1");
		workflow.setPublished(true);
		workflow.setActived(true);
		ds.workflowCreate("main", workflow);
		// n1 is the start node and n2 the subscribe node; n4 is marked followed and linked from n3
		// by c1, and the push test expects its text to arrive as a push after n3's reply.
		Node start = node("n1", "", "text", "欢迎光临"), subscribe = node("n2", "", "text", "欢迎关注");
		Node followed = node("n4", "", "text", "第二条");
		start.setNodeType(1);
		subscribe.setNodeType(2);
		followed.setFollowed(true);
		ds.nodesCreate("main", Arrays.asList(start, subscribe,
				node("n3", "推送测试", "text", "第一条"), followed, node("n5", "理财 产品", "text", "理财产品A"),
				node("n6", "理财 服务", "text", "理财产品B"), node("n7", "图片", "image", "logo.jpg"),
				node("n8", "语音", "voice", "hello.amr"), node("n9", "视频", "video", "clip.mp4"),
				node("n10", "人工", "text", "排队${sys.createAri(\"g1\").queueLength}"), node("n11", "", "text", "感谢您的来访")));
		// c2 links the agent node n10 to n11, whose thanks text the chat tests expect when a chat
		// closes.
		ds.connectorsCreate("main", Arrays.asList(connector("c1", "n3", "n4"), connector("c2", "n10", "n11")));

		String media = "target/media";
		// Writes files for the image, voice and video nodes so the robot has content to upload.
		FileUtils.writeStringToFile(new File(MediaUtils.getImageRepository("main"), "logo.jpg"), "image bytes", "UTF-8");
		FileUtils.writeStringToFile(new File(media + "/webapp/resources/voices/main/hello.amr"), "voice bytes", "UTF-8");
		FileUtils.writeStringToFile(new File(media + "/webapp/resources/videos/main/clip.mp4"), "video bytes", "UTF-8");

		configurer = (LiveBotConfigurer) SpringContextUtil.getBean("livebotConfigurer");
		config = configurer.getConfig("main");
		config.setWechatAppId("wx-app");
		config.setWechatAppSecret("wx-secret");
		// With this priority set, the push test expects the first text in the HTTP answer and the
		// followed node's text as a push.
		config.setWechatHttpResponsePriority(true);

		RobotFactory factory = (RobotFactory) SpringContextUtil.getBean("robotFactory");
		final String webapp = new File(media + "/webapp").getAbsolutePath() + "/";
		// getRealPath is overridden so the robot resolves voice and video files under
		// target/media/webapp.
		Robot robot = new AriRobot("main", ds, "test-license", factory.getCache()) {
			public String getRealPath() {
				return webapp;
			}
		};
		// Collaborators are set by hand, and initialize runs only after all of them are in place.
		robot.setCommService(factory.getCommService());
		robot.setAriService(factory.getAriService());
		robot.setObservers(new ArrayList<Observer>());
		robot.setSessionFactory((LiveSessionFactory) SpringContextUtil.getBean("liveSessionFactory"));
		robot.initialize();
		Map<String, Robot> robots = new HashMap<String, Robot>();
		robots.put("MAIN", robot);
		factory.setRobots(robots);
		// Storing the robot's own refresh time as the cache stamp keeps getRobot from reloading
		// it.
		factory.getCache().put(new Element("MAIN", robot.getLastRefreshTime()));
	}

	private static Node node(String id, String keywords, String msgType, String content) {
		Node node = new Node();
		node.setId(id);
		node.setName(content);
		node.setWorkflowId("wf1");
		node.setKeywords(keywords);
		node.setMsgType(msgType);
		node.setContent(content);
		return node;
	}

	private static Connector connector(String id, String source, String target) {
		Connector c = new Connector();
		c.setId(id);
		c.setSourceId(source);
		c.setTargetId(target);
		c.setTabIndex(1);
		c.setWorkflowId("wf1");
		return c;
	}

	private static String say(String openId, String content) throws Exception {
		return post(URL, text(openId, content));
	}

	/** The texts pushed to the user through WeChat's custom-service send. */
	private static List<String> pushed(String openId) {
		List<String> texts = new ArrayList<String>();
		// Keeps the custom-service sends addressed to this openId and collects each text.content.
		for (Map<String, Object> m : standin.wechat.getMessages())
			if (openId.equals(m.get("touser")))
				texts.add(String.valueOf(((Map<?, ?>) m.get("text")).get("content")));
		return texts;
	}

	@Test
	public void subscribeStoresProfileAndUnsubscribeRemovesAndLogs() throws Exception {
		// Subscribe answers with the type-2 node and stores the nickname from the fetched profile,
		// here 用户sub1.
		String reply = post(URL, wechat("o_sub1", "event", "<Event><![CDATA[subscribe]]></Event>"));
		assertTrue(reply, reply.contains("欢迎关注"));
		DataService ds = dataService();
		assertEquals("用户sub1", ds.subscriberGet("main", "o_sub1").getNickName());

		// Unsubscribe gets an empty reply and deletes the subscriber, and the log then shows rows
		// of type 1 then 0 in this query's order.
		assertEquals("", post(URL, wechat("o_sub1", "event", "<Event><![CDATA[unsubscribe]]></Event>")));
		assertNull(ds.subscriberGet("main", "o_sub1"));
		assertEquals(Arrays.asList(1, 0), types(ds.queryForList(
				"SELECT TYPE FROM LB_SUBSCRIBER_LOG WHERE OPENID = 'o_sub1' ORDER BY QUITTIME, TYPE DESC")));
	}

	private static List<Object> types(List<Map<String, Object>> rows) {
		List<Object> types = new ArrayList<Object>();
		for (Map<String, Object> row : rows)
			types.add(row.get("TYPE"));
		return types;
	}

	@Test
	public void pushesWhenHttpAnswerIsTakenAndRenewsRevokedToken() throws Exception {
		// n3 answers in the HTTP reply and n4 arrives as one push.
		assertTrue(say("o_push1", "推送测试").contains("第一条"));
		assertEquals(Arrays.asList("第二条"), pushed("o_push1"));

		WechatService ws = (WechatService) SpringContextUtil.getBean("wechatService");
		String token = ws.getAccessToken("main", "wx-app", "wx-secret");
		// With the token revoked that push fails, so there is still one; the third call pushes
		// again, and the token is expected to have been replaced.
		standin.wechat.revoke(token);
		assertTrue(say("o_push1", "推送测试").contains("第一条"));
		assertEquals(1, pushed("o_push1").size());

		assertTrue(say("o_push1", "推送测试").contains("第一条"));
		assertEquals(Arrays.asList("第二条", "第二条"), pushed("o_push1"));
		assertFalse(token.equals(ws.getAccessToken("main", "wx-app", "wx-secret")));
	}

	@Test
	public void uploadsImageVoiceAndVideoOnceAndReusesMediaIds() throws Exception {
		// Each media node uploads once, and a thumb upload makes four records.
		String image = say("o_media1", "图片"), voice = say("o_media1", "语音"), video = say("o_media1", "视频");
		List<Map<String, Object>> media = standin.wechat.getMedia();
		assertEquals(4, media.size());
		Map<String, String> ids = new HashMap<String, String>();
		// Thumb records carry thumb_media_id instead of media_id.
		for (Map<String, Object> m : media)
			ids.put((String) m.get("type"), (String) (m.containsKey("media_id") ? m.get("media_id") : m.get("thumb_media_id")));
		assertTrue(image, image.contains("<MediaId>" + ids.get("image") + "</MediaId>"));
		assertTrue(voice, voice.contains("<MediaId>" + ids.get("voice") + "</MediaId>"));
		assertTrue(video, video.contains("<MediaId>" + ids.get("video") + "</MediaId>"));
		assertNotNull(ids.get("thumb"));

		// Asking for the image again reuses its media id, so the upload count stays at four.
		assertTrue(say("o_media1", "图片").contains("<MediaId>" + ids.get("image") + "</MediaId>"));
		assertEquals(4, standin.wechat.getMedia().size());
	}

	@Test
	public void voiceWithChineseNumeralChoosesListedItem() throws Exception {
		assertTrue(say("o_voice1", "理财").contains("理财产品B"));
		// Recognition 二 is read as 2 and picks the second listed item, and the recognised text is
		// pushed back as 识别到您说: 2.
		String reply = post(URL, wechat("o_voice1", "voice",
				"<MediaId>m1</MediaId><Format>amr</Format><Recognition><![CDATA[二]]></Recognition>"));
		assertTrue(reply, reply.contains("理财产品B") && !reply.contains("理财产品A"));
		assertEquals(Arrays.asList("识别到您说: 2"), pushed("o_voice1"));
	}

	/** The user asks for an agent, the agent takes the chat over; answers the chat at the stand-in. */
	private static AriServer.Chat startChat(String openId) throws Exception {
		// Asking for an agent renders the queue length of group g1 from sys.createAri, expected to
		// be 1.
		assertTrue(say(openId, "人工").contains("排队1"));
		AriServer.Chat chat = standin.ari.take("g1", "agent7");
		assertEquals(openId, chat.getOpenId());
		// Tells the app's /ari/create which agent and chat session took the user, as the ARI
		// server would.
		String result = post(URL + "/ari/create", "{\"openId\":\"" + openId + "\",\"epid\":\"main\",\"agentId\":\"agent7\","
				+ "\"chatSessionId\":\"" + chat.sessionId + "\",\"living\":true}");
		assertTrue(result, result.contains("\"result\":1"));
		return chat;
	}

	@Test
	public void ariForwardsBothWaysAndExitCodeClosesChat() throws Exception {
		// Long alert and expiry values keep the timer from acting on this chat.
		config.setAriExpireAlert(60);
		config.setAriExpired(120);
		AriServer.Chat chat = startChat("o_ari1");
		// While chatting, user text gets an empty HTTP reply and is forwarded to the chat.
		assertEquals("", say("o_ari1", "我要退款"));
		assertEquals("我要退款", chat.messages.get(0).get("content"));

		// An agent reply posted to /ari/reply reaches the user as a custom-service push.
		String result = post(URL + "/ari/reply", "{\"openId\":\"o_ari1\",\"epid\":\"main\",\"msgTime\":"
				+ System.currentTimeMillis() + ",\"content\":\"您好，请讲\"}");
		assertTrue(result, result.contains("\"result\":1"));
		assertEquals(Arrays.asList("您好，请讲"), pushed("o_ari1"));

		// 0 ends the chat: the thanks node answers, the chat closes, and keywords work again
		// afterwards.
		assertTrue(say("o_ari1", "0").contains("感谢您的来访"));
		assertTrue(chat.closed);
		assertTrue(say("o_ari1", "推送测试").contains("第一条"));
	}

	@Test
	public void idleAriChatIsAlertedThenClosedByTimer() throws Exception {
		// A delay of 1 with alert 1 and expiry 3 lets the timer alert and then close the idle
		// chat; the loop waits about ten seconds at most for the three pushes.
		configurer.setAriTaskDelay(1);
		config.setAriExpireAlert(1);
		config.setAriExpired(3);
		AriServer.Chat chat = startChat("o_ari2");
		for (int i = 0; i < 100 && pushed("o_ari2").size() < 3; i++)
			Thread.sleep(100);
		assertTrue(chat.closed);
		assertEquals(Arrays.asList(config.getAriExpireAlertTip(), config.getAriExpiredTip(), "感谢您的来访"), pushed("o_ari2"));
	}

	@Test
	public void recognitionAnswersTheRecognisersUtterance() throws Exception {
		// The text encoded in the bytes is expected back unchanged.
		assertEquals("转人工服务", new GoogleRecognition().recognition("转人工服务".getBytes("UTF-8"), null));
	}
}
