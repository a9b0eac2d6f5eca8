/*
 * Sends WeChat-format messages to /wechat/main and checks the replies produced by the workflows
 * built in storeWorkflows. Two workflows are stored, and only wf1 is active; its nodes cover a
 * start node, keyword matches, a menu key, a mobile input control, an expression node with a
 * connector, a hop into wf2, and SQL datafaces rendered into templates. Each test uses its own
 * openId so conversation state stays apart, and a few tests call Spring beans directly to check
 * storage and robot reloading.
 */
package com.torritix.livebot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.dao.DataAccessException;

import com.torritix.livebot.core.config.Config;
import com.torritix.livebot.core.config.LiveBotConfigurer;
import com.torritix.livebot.core.messages.MessageUtils;
import com.torritix.livebot.core.models.Connector;
import com.torritix.livebot.core.models.Dataface;
import com.torritix.livebot.core.models.Location;
import com.torritix.livebot.core.models.Node;
import com.torritix.livebot.core.models.Workflow;
import com.torritix.livebot.core.robot.AriRobot;
import com.torritix.livebot.core.robot.LiveResponse;
import com.torritix.livebot.core.robot.Robot;
import com.torritix.livebot.core.robot.RobotFactory;
import com.torritix.livebot.core.services.DataService;
import com.wisdge.dataservice.Result;
import com.wisdge.utils.DomUtils;
import com.wisdge.web.springframework.SpringContextUtil;

/**
 * The simulator's messages posted to the dispatcher as WeChat posts them, answered by a workflow
 * stored through DataService.
 */
public class LiveBotDispatcherTest extends WebAppTestBase {
	private static final String URL = "/wechat/main";

	@BeforeClass
	public static void storeWorkflows() {
		DataService ds = dataService();
		// Only wf1 is active, so it answers messages; wf2 is reached through node n9's foreign
		// key.
		ds.workflowCreate("main", workflow("wf1", true));
		ds.workflowCreate("main", workflow("wf2", false));
		List<Node> nodes = new ArrayList<Node>();
		// Type 1 marks the start node, whose welcome text the test sending 0 expects back.
		nodes.add(node("n1", "wf1", 1, "", "欢迎光临"));
		// ${fund[0].STATE} renders the STATE column of the first row of dataface fund, which
		// selects wf2's name, so the reply reads 状态 wf2流程.
		Node fund = node("n2", "wf1", 0, "基金净值", "状态 ${fund[0].STATE}");
		fund.setDatafaces("<items><item>fund</item></items>");
		nodes.add(fund);
		// Keywords are space-separated, and n3 and n4 both contain 理财, so that word produces a
		// numbered list of both.
		nodes.add(node("n3", "wf1", 0, "理财 产品", "理财产品A"));
		nodes.add(node("n4", "wf1", 0, "理财 服务", "理财产品B"));
		Node menu = node("n5", "wf1", 0, "", "购买入口");
		menu.setEventKey("menu_Buy");
		nodes.add(menu);
		Node mobile = node("n6", "wf1", 0, "手机绑定", "请输入您的手机号码");
		// With ctlName mobile and ctlForce set, the test expects a bad number to be refused with a
		// prompt mentioning #, and # to cancel.
		mobile.setControl(5);
		mobile.setCtlName("mobile");
		mobile.setCtlForce(true);
		nodes.add(mobile);
		// Type 91 runs sys.addExpression to set age to 20; connector c1 carries age, mode 1 and
		// reference 30, and the test expects age 20 to follow it to n8.
		nodes.add(node("n7", "wf1", 91, "年龄测试", "${sys.addExpression(\"age\", 20)}"));
		nodes.add(node("n8", "wf1", 0, "", "年轻人"));
		// Type 90 with foreignKey wf2 moves the user into wf2, whose start node m1 answers.
		Node foreign = node("n9", "wf1", 90, "二号流程", "");
		foreign.setForeignKey("wf2");
		nodes.add(foreign);
		nodes.add(node("m1", "wf2", 1, "", "二号流程欢迎您"));
		Node count = node("n10", "wf1", 0, "查询", "共${who[0].N}个");
		count.setDatafaces("<items><item>who</item></items>");
		nodes.add(count);
		Node register = node("n11", "wf1", 0, "登记", "已登记${reg}");
		register.setDatafaces("<items><item>reg</item></items>");
		nodes.add(register);
		ds.nodesCreate("main", nodes);

		List<Connector> connectors = new ArrayList<Connector>();
		Connector predict = new Connector();
		predict.setId("c1");
		predict.setSourceId("n7");
		predict.setTargetId("n8");
		predict.setTabIndex(1);
		predict.setExpName("age");
		predict.setExpMode(1);
		predict.setExpRef("30");
		predict.setWorkflowId("wf1");
		connectors.add(predict);
		ds.connectorsCreate("main", connectors);

		// One Dataface object is reused: after each create only id, name and content change, so
		// all three keep type 0 and workflow wf1.
		Dataface dataface = new Dataface();
		dataface.setId("d1");
		dataface.setName("fund");
		dataface.setType(0);
		dataface.setContent("SELECT NAME AS STATE FROM LB_WORKFLOW WHERE ID = 'wf2'");
		dataface.setWorkflowId("wf1");
		ds.datafaceCreate("main", dataface);
		dataface.setId("d2");
		dataface.setName("who");
		// ${im.content} is the user's text; the test sends 查询' with a quote, and both workflow
		// names differ from it, giving 共2个.
		dataface.setContent("SELECT COUNT(*) AS N FROM LB_WORKFLOW WHERE NAME <> '${im.content}'");
		ds.datafaceCreate("main", dataface);
		dataface.setId("d3");
		dataface.setName("reg");
		// This statement has a leading space and an upper-case INSERT; the test expects it to run
		// and ${reg} to render 1.
		dataface.setContent(" INSERT INTO LB_MENUKEY (MENUKEY, NAME) VALUES ('${sys.randomId}', '登记')");
		ds.datafaceCreate("main", dataface);
	}

	private static Workflow workflow(String id, boolean actived) {
		Workflow workflow = new Workflow();
		workflow.setId(id);
		workflow.setName(id + "流程");
		workflow.setVersion("1");
		workflow.setPublished(true);
		workflow.setActived(actived);
		return workflow;
	}

	private static Node node(String id, String workflowId, int nodeType, String keywords, String content) {
		Node node = new Node();
		node.setId(id);
		// An empty content falls back to the id as name, as with n9.
		node.setName(content.isEmpty() ? id : content);
		node.setWorkflowId(workflowId);
		node.setNodeType(nodeType);
		node.setKeywords(keywords);
		node.setMsgType("text");
		node.setContent(content);
		return node;
	}

	private static String say(String openId, String content) throws Exception {
		return post(URL, text(openId, content));
	}

	@Test
	public void answersKeywordWithRenderedTemplateAndDataface() throws Exception {
		String reply = say("SIM_k1", "基金净值");
		assertTrue(reply, reply.contains("<MsgType>text</MsgType>"));
		assertTrue(reply, reply.contains("<ToUserName>SIM_k1</ToUserName>"));
		assertTrue(reply, reply.contains("状态 wf2流程"));
	}

	// the user's text was pasted into the SQL; an upper-case INSERT was run as a query
	@Test
	public void sqlDatafaceBindsUserTextAndRunsUpperCaseInsert() throws Exception {
		// The trailing quote would break an SQL literal built by splicing, so a count of 2 shows
		// the text was handled as a value.
		String count = say("SIM_q1", "查询'");
		assertTrue(count, count.contains("共2个"));
		String register = say("SIM_q2", "登记");
		assertTrue(register, register.contains("已登记1"));
	}

	// a macro file that could not be read put "null" before every template
	@Test
	public void unreadableMacroFileIsLeftOut() throws Exception {
		// The macro path is changed on the shared configurer bean, so the finally block restores
		// it to empty for later tests.
		LiveBotConfigurer lbc = (LiveBotConfigurer) SpringContextUtil.getBean("livebotConfigurer");
		lbc.setFreeMacro("target/no-such-macro.ftl");
		try {
			Robot robot = ((RobotFactory) SpringContextUtil.getBean("robotFactory")).createTestRobot("main");
			final StringBuilder xml = new StringBuilder();
			// Drives the robot directly with a parsed message and a LiveResponse that accepts only
			// the first write, capturing its XML.
			robot.service(MessageUtils.parse(DomUtils.parser(text("SIM_m1", "基金净值")).getRootElement()), new LiveResponse() {
				public boolean isAvailable() {
					return xml.length() == 0;
				}

				public Result write(String responseXml) {
					xml.append(responseXml);
					return new Result(1, "ok");
				}
			});
			assertTrue(xml.toString(), xml.toString().contains("<Content>状态 wf2流程</Content>"));
		} finally {
			lbc.setFreeMacro("");
		}
	}

	// a failed insert left the account with no settings at all
	@Test
	public void failedConfigResetKeepsTheStoredSettings() {
		DataService ds = dataService();
		// Resetting to the default collection first gives a known number of stored settings.
		ds.configReset("main", new Config().makeCollection());
		int stored = ds.configFindAll("main").size();
		try {
			// A row with a null value must fail with DataAccessException while leaving the count
			// unchanged.
			ds.configReset("main", Collections.singletonList(new Object[] { "c1", null, "x" }));
			fail();
		} catch (DataAccessException e) {
		}
		assertEquals(stored, ds.configFindAll("main").size());
	}

	@Test
	public void listsHitsThenChoosesByNumberAndZeroGoesBackToStart() throws Exception {
		// 理财 matches n3 and n4, so both are listed with numbers; 2 picks the second, and 0 returns
		// to start node n1.
		String list = say("SIM_l1", "理财");
		assertTrue(list, list.contains("1") && list.contains("理财产品A") && list.contains("理财产品B"));
		assertTrue(say("SIM_l1", "2").contains("理财产品B"));
		assertTrue(say("SIM_l1", "0").contains("欢迎光临"));
	}

	@Test
	public void menuClickWithLowercaseKeyAndLocationEvent() throws Exception {
		// EventKey menu_Buy in mixed case must still reach n5.
		String reply = post(URL, wechat("SIM_e1", "event",
				"<Event><![CDATA[CLICK]]></Event><EventKey><![CDATA[menu_Buy]]></EventKey>"));
		assertTrue(reply, reply.contains("购买入口"));

		// A LOCATION event stores the coordinates for this openId, which locationGet reads back.
		post(URL, wechat("SIM_e1", "event", "<Event><![CDATA[LOCATION]]></Event><Latitude>31.2</Latitude>"
				+ "<Longitude>121.5</Longitude><Precision>65.0</Precision>"));
		Location location = dataService().locationGet("main", "SIM_e1");
		assertNotNull(location);
		assertEquals(121.5, location.getLongitude(), 0.001);
	}

	@Test
	public void mobileControlRefusesCancelsAndFills() throws Exception {
		assertTrue(say("SIM_w1", "手机绑定").contains("请输入您的手机号码"));
		// 12345 is refused, and the refusal mentions # as the way out.
		String refused = say("SIM_w1", "12345");
		assertTrue(refused, refused.contains("#"));
		assertTrue(say("SIM_w1", "#").contains("您已经取消了本次交互"));
		say("SIM_w1", "手机绑定");
		String filled = say("SIM_w1", "13800138000");
		assertTrue(filled, filled.contains("mobile = 13800138000"));
	}

	@Test
	public void predictAndForeignKeyNodes() throws Exception {
		assertTrue(say("SIM_p1", "年龄测试").contains("年轻人"));
		assertTrue(say("SIM_p1", "二号流程").contains("二号流程欢迎您"));
	}

	@Test
	public void unmatchedTextAnsweredByJiaJia() throws Exception {
		// Text matching no keyword is answered by the service at jiajia.url rather than by the
		// start node's welcome.
		String reply = say("SIM_j1", "今天下雨吗");
		assertTrue(reply, reply.contains("<Content>") && !reply.contains("欢迎光临"));
		assertTrue(reply, reply.contains("今天下雨吗") || reply.contains("下雨"));
	}

	@Test
	public void echoesWechatCheckAndDrawsJpeg() throws Exception {
		// A request carrying echostr must return it verbatim, as WeChat's server check expects.
		HttpURLConnection check = (HttpURLConnection) new URL(base + URL + "?echostr=abc123").openConnection();
		assertEquals("abc123", new String(read(check), "UTF-8"));

		HttpURLConnection img = (HttpURLConnection) new URL(base + "/img?date=20261217&p1=1.5&p2=3.2").openConnection();
		byte[] jpeg = read(img);
		assertEquals(200, img.getResponseCode());
		// A JPEG begins with bytes 0xFF 0xD8.
		assertTrue(jpeg.length > 2 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
	}

	@Test
	public void factoryReloadsRobotWhenStampChanges() throws Exception {
		RobotFactory factory = (RobotFactory) SpringContextUtil.getBean("robotFactory");
		Cache cache = factory.getCache();
		// A robot built by hand with refresh time 1 is installed under key MAIN.
		Robot robot = new AriRobot("main", dataService(), null, cache);
		robot.setLastRefreshTime(1);
		Map<String, Robot> robots = new HashMap<String, Robot>();
		robots.put("MAIN", robot);
		factory.setRobots(robots);
		// Stamp 1 equals the robot's refresh time, so getRobot returns it without reloading and no
		// workflow is loaded yet.
		cache.put(new Element("MAIN", 1L));
		// The lookup by main finds the entry keyed MAIN.
		assertTrue(factory.getRobot("main", base) == robot);
		assertEquals(null, robot.getActivedWorkflow());

		// A newer stamp 2 makes getRobot refresh: the refresh time becomes 2 and the active
		// workflow wf1 is loaded.
		cache.put(new Element("MAIN", 2L));
		factory.getRobot("main", base);
		assertEquals(2, robot.getLastRefreshTime());
		assertEquals("wf1", robot.getActivedWorkflow().getId());
	}
}
