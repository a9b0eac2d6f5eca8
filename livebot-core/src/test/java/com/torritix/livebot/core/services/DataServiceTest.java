/*
 * Runs DataService's named statements from templates.xml against schema.sql, on a fresh in-memory
 * H2 database for each test. Each test writes records through the create and update methods and
 * reads them back. The checks cover the row counts the writes return, the order reads come back
 * in, and side effects: one active workflow at a time, a log row when a subscriber is removed, and
 * -4 for a duplicate role or staff. The config test also registers the service in a Spring context
 * so LiveBotConfigurer can reach it.
 */
package com.torritix.livebot.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torritix.livebot.core.config.Config;
import com.torritix.livebot.core.config.LiveBotConfigurer;
import com.torritix.livebot.core.messages.EventMessage;
import com.torritix.livebot.core.models.Connector;
import com.torritix.livebot.core.models.Dataface;
import com.torritix.livebot.core.models.DatafaceParam;
import com.torritix.livebot.core.models.Evtmenu;
import com.torritix.livebot.core.models.Location;
import com.torritix.livebot.core.models.MsgLog;
import com.torritix.livebot.core.models.Node;
import com.torritix.livebot.core.models.Role;
import com.torritix.livebot.core.models.Staff;
import com.torritix.livebot.core.models.Subscriber;
import com.torritix.livebot.core.models.Workflow;
import com.torritix.livebot.core.services.wechat.UserInfo;
import com.wisdge.dataservice.JdbcPage;
import com.wisdge.web.springframework.SpringContextUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * The named statements of DataService against the schema, on H2 in memory.
 */
public class DataServiceTest {
	/**
	 * Counts the databases created so far. Each setUp takes the next number, so no test sees
	 * another test's rows.
	 */
	private static int dbCount = 0;
	private DataService ds;

	@Before
	public void setUp() {
		ds = new DataService();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// which DriverManagerDataSource does after each use. INIT runs the schema script when a
		// connection opens.
		ds.setDataSource(new DriverManagerDataSource("jdbc:h2:mem:lbdb" + (++dbCount)
				+ ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:sql/schema.sql'"));
		// The statement templates must be set before any DataService call in the tests.
		ds.setTemplates("classpath:sql/templates.xml");
	}

	private static Workflow workflow(String id, boolean published, boolean actived) {
		Workflow wf = new Workflow();
		wf.setId(id);
		wf.setName("wf " + id);
		wf.setVersion("1");
		wf.setPublished(published);
		wf.setActived(actived);
		wf.setCreatedTime(new Date());
		return wf;
	}

	/**
	 * Every node belongs to workflow W1, so the W1 queries below see all of them.
	 */
	private static Node node(String id, int nodeType, String eventKey) {
		Node node = new Node();
		node.setId(id);
		node.setName("node " + id);
		node.setNodeType(nodeType);
		node.setEventKey(eventKey);
		node.setWorkflowId("W1");
		return node;
	}

	/**
	 * The tab index, not the insertion order, decides the order in which connectors are read back.
	 */
	private static Connector connector(String sourceId, String targetId, int tabIndex) {
		Connector conn = new Connector();
		conn.setSourceId(sourceId);
		conn.setTargetId(targetId);
		conn.setTabIndex(tabIndex);
		conn.setWorkflowId("W1");
		return conn;
	}

	/**
	 * Keys follow the WeChat user-info map; subscribe_time is given in seconds.
	 */
	private static UserInfo userInfo(String openId, String nickName) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("openid", openId);
		values.put("nickname", nickName);
		values.put("sex", 2);
		values.put("subscribe_time", 1400000000);
		return new UserInfo(values);
	}

	@Test
	public void workflowWithNodesConnectorsAndDatafaceIsSavedAndReadBack() {
		assertEquals(1, ds.workflowCreate("main", workflow("W1", true, true)));
		// a second active workflow takes the flag from the first
		assertEquals(1, ds.workflowCreate("main", workflow("W2", false, true)));
		assertFalse(ds.workflowGet("main", "W1").isActived());
		// With the flag, only published workflows are counted: W1 is published and W2 is not, so
		// one of the two.
		assertEquals(1, ds.workflowFindAll("main", true).size());
		assertEquals(2, ds.workflowFindAll("main").size());

		assertEquals(3, ds.nodesCreate("main", Arrays.asList(node("N1", 1, ""), node("N2", 0, "menu_a"),
				node("N3", 0, ""))));
		assertTrue(ds.workflowHasNodes("main", "W1"));
		assertFalse(ds.workflowHasNodes("main", "W2"));
		assertEquals(2, ds.connectorsCreate("main", Arrays.asList(connector("N1", "N2", 2), connector("N1", "N3", 1))));
		// N1→N3 has tab 1 and N1→N2 has tab 2, so N3 comes first although it was inserted second.
		List<Connector> conns = ds.connectorsFindByWorkflowId("main", "W1");
		assertEquals("N3", conns.get(0).getTargetId());
		assertEquals("N2", conns.get(1).getTargetId());

		Node n2 = node("N2", 0, "menu_a");
		n2.setVisible(false);
		n2.setContent("hello");
		// The node with id N2 is overwritten, taking the hidden flag and the new content.
		assertEquals(1, ds.nodeUpdate("main", n2));
		// Only the type of N3 changes. The loop below checks that N3 is now 91, N1 and N2 keep 1
		// and 0, and only N2 is hidden.
		assertEquals(1, ds.nodeTypeChange("main", "N3", 91));
		for (Node node : ds.nodesFindByWorkflowId("main", "W1")) {
			assertEquals(!node.getId().equals("N2"), node.isVisible());
			assertEquals(node.getId().equals("N3") ? 91 : node.getId().equals("N1") ? 1 : 0, node.getNodeType());
		}
		// The lookup gets the upper-case key and still finds the node stored as "menu_a", and it
		// returns the updated content.
		List<Node> routed = ds.nodesFindByRouteKey("main", "MENU_A");
		assertEquals(1, routed.size());
		assertEquals("hello", routed.get(0).getContent());

		Dataface df = new Dataface();
		df.setId("D1");
		df.setName("fund");
		df.setType(1);
		df.setContent("http://localhost/fund");
		df.setWorkflowId("W1");
		// The parameter is stored with the dataface and read back with its placeholder text as
		// written.
		df.getParams().add(new DatafaceParam("code", "${session.code}"));
		assertEquals(1, ds.datafacesCreate("main", Arrays.asList(df)));
		assertTrue(ds.datafaceExists("main", df));
		df.setResult(1);
		assertEquals(1, ds.datafaceUpdate("main", df));
		Dataface read = ds.datafaceGet("main", "D1");
		assertEquals(1, read.getResult());
		assertEquals("${session.code}", read.getParams().get(0).getValue());
		assertEquals(1, ds.datafacesFindByWorkflowId("main", "W1").size());

		// publishing and activating W2 deactivates W1
		assertEquals(1, ds.workflowUpdate("main", workflow("W2", true, true)));
		assertEquals(2, ds.workflowFindAll("main", true).size());
		assertTrue(ds.workflowGet("main", "W2").isActived());
		assertFalse(ds.workflowGet("main", "W1").isActived());

		// Each delete returns the rows it removed: three nodes, two connectors, one dataface, one
		// workflow. After that, W1 reads back as null.
		assertEquals(3, ds.nodesDeleteByWorkflowId("main", "W1"));
		assertEquals(2, ds.connectorsDeleteByWorkflowId("main", "W1"));
		assertEquals(1, ds.datafaceDelete("main", "D1"));
		assertEquals(1, ds.workflowDelete("main", "W1"));
		assertNull(ds.workflowGet("main", "W1"));
	}

	@Test
	public void configWrittenByUpdateConfigIsReadBackByGetConfig() {
		GenericApplicationContext context = new GenericApplicationContext();
		context.getBeanFactory().registerSingleton("dataService", ds);
		context.refresh();
		// LiveBotConfigurer is not handed ds; it can only find "dataService" through the context
		// installed here.
		new SpringContextUtil().setApplicationContext(context);

		Config config = new Config();
		config.setSearcherSize(9);
		config.setWfDeletex(true);
		config.setCtlCancel("q");
		new LiveBotConfigurer().updateConfig("main", config);
		// a second update replaces the rows rather than adding to them
		new LiveBotConfigurer().updateConfig("main", config);
		// The stored rows equal one collection's worth, so the second update did not duplicate
		// them.
		assertEquals(config.makeCollection().size(), ds.configFindAll("main").size());

		Config read = new LiveBotConfigurer().getConfig("main");
		assertEquals(9, read.getSearcherSize());
		assertTrue(read.isWfDeletex());
		assertEquals("q", read.getCtlCancel());
		context.close();
	}

	@Test
	public void subscriberIsCreatedGroupedPagedRemovedAndLogged() {
		// subscriberCreate returns 1 both for the insert and for overwriting the same openId.
		assertEquals(1, ds.subscriberCreate("main", userInfo("o1", "first"), 0));
		// the same follower again (session, then subscribe event) keeps one row with the new profile
		assertEquals(1, ds.subscriberCreate("main", userInfo("o1", "again"), 0));
		ds.subscriberCreate("main", userInfo("o2", "two"), 0);
		ds.subscriberCreate("main", userInfo("o3", "three"), 0);
		assertEquals("again", ds.subscriberGet("main", "o1").getNickName());
		// The sex value 2 from the user-info map is stored and read back.
		assertEquals(2, ds.subscriberGet("main", "o1").getSex());

		// Only o2 is put into group 5, so the group query's total is 1.
		assertEquals(1, ds.subscriberGroup("main", "o2", 5));
		JdbcPage<Subscriber> group = ds.subscriberFindByGroupId("main", 10, 1, 5);
		assertEquals(1, group.getTotal());
		assertEquals("o2", group.getRows().get(0).getOpenId());
		// Three subscribers in pages of two leave a single row on the second page.
		JdbcPage<Subscriber> page = ds.subscriberFindAll("main", 2, 2);
		assertEquals(3, page.getTotal());
		assertEquals(1, page.getRows().size());

		// The first removal writes one log row. The repeat finds no row, returns 0 and adds no
		// log, so the log still has one entry.
		assertEquals(1, ds.subscriberRemove("main", "o1"));
		assertNull(ds.subscriberGet("main", "o1"));
		assertEquals(0, ds.subscriberRemove("main", "o1"));
		List<Map<String, Object>> log = ds.queryForList("SELECT * FROM LB_SUBSCRIBER_LOG");
		assertEquals(1, log.size());
		// The log keeps the last stored profile ("again") with TYPE 0.
		assertEquals("again", log.get(0).get("NICKNAME"));
		assertEquals(0, log.get(0).get("TYPE"));
		// Clearing removes the remaining o2 and o3 and returns 2.
		assertEquals(2, ds.subscriberClear("main"));
	}

	@Test
	public void newestLocationIsRead() {
		Location older = new Location();
		older.setOpenId("o1");
		older.setLatitude(31.2);
		older.setPostTime(new Date(1000000L));
		Location newer = new Location();
		newer.setOpenId("o1");
		newer.setLatitude(30.5);
		newer.setLongitude(120.1);
		newer.setPostTime(new Date(2000000L));
		ds.locationCreate("main", older);
		ds.locationCreate("main", newer);

		// The row with the later post time is returned, so the older row, which has no longitude,
		// is ignored.
		Location read = ds.locationGet("main", "o1");
		assertEquals(30.5, read.getLatitude(), 0);
		assertEquals(120.1, read.getLongitude(), 0);
		// An openId with no location reads as null.
		assertNull(ds.locationGet("main", "o2"));
	}

	@Test
	public void roleWithPowersAndStaffWhoseSecondCreateIsRefused() {
		Staff admin = new Staff();
		admin.setStaffId("admin");
		Role role = new Role();
		role.setId("R1");
		role.setName("operator");
		role.setPowers(Arrays.asList("WF", "MENU"));
		assertEquals(1, ds.roleCreate("main", role, admin));
		// A second create with the same role id returns -4 rather than throwing.
		assertEquals(-4, ds.roleCreate("main", role, admin));
		role.setName("ops");
		assertEquals(1, ds.roleUpdate("main", role, admin));
		// The powers list comes back in its original order after the name update.
		assertEquals(Arrays.asList("WF", "MENU"), ds.roleGet("main", "R1").getPowers());
		assertEquals("ops", ds.roleFindAll("main").get(0).getName());
		assertTrue(ds.roleMenuKeys().isEmpty());

		Staff staff = new Staff();
		staff.setStaffId("s1");
		staff.setStaffName("Li");
		staff.setPassword("p1");
		staff.setRoleId("R1");
		staff.setSex(true);
		staff.setState(1);
		assertEquals(1, ds.staffCreate("main", staff, admin));
		// A duplicate staff id is refused with -4, the same as for roles.
		assertEquals(-4, ds.staffCreate("main", staff, admin));
		staff.setStaffName("Wang");
		assertEquals(1, ds.staffUpdate("main", staff, admin));
		// Only the password changes here. The read below shows the name from the update and the
		// new password.
		assertEquals(1, ds.staffChangePwd("main", "s1", "p2"));
		Staff read = ds.staffGet("main", "s1");
		assertEquals("Wang", read.getStaffName());
		assertEquals("p2", read.getPassword());
		assertTrue(read.isSex());
		assertEquals(1, ds.staffFindAll("main", 10, 1).getTotal());
		assertEquals(1, ds.staffRemove("main", "s1"));
		assertEquals(1, ds.roleRemove("main", "R1"));
	}

	@Test
	public void messageLogRowKeepsMessageNodeAndReply() throws Exception {
		EventMessage message = new EventMessage();
		message.generate(DocumentHelper.parseText("<xml><ToUserName>gh</ToUserName><FromUserName>o1</FromUserName>"
				+ "<CreateTime>1400000000</CreateTime><MsgType>event</MsgType><Event>CLICK</Event>"
				+ "<EventKey>menu_a</EventKey></xml>").getRootElement());
		// The reply argument is null; the row stores an empty reply content.
		assertEquals(1, ds.logCreate("main", message, node("N2", 0, "menu_a"), null));

		MsgLog log = ds.query("SELECT * FROM LB_LOG", new MsgLogRowMapper()).get(0);
		assertEquals("o1", log.getOpenId());
		assertEquals("CLICK", log.getEvent());
		assertEquals("menu_a", log.getEventKey());
		assertEquals("N2", log.getNodeId());
		assertEquals("", log.getReplyContent());
		// CreateTime is in seconds: 1400000000 becomes 1400000000000 ms.
		assertEquals(1400000000000L, log.getCreateTime().getTime());
	}

	@Test
	public void menusAreResetAndLoadedInTabOrder() {
		// Seeds M0 so that the next reset has a row to replace.
		ds.evtmenusReset("main", Arrays.<Object[]> asList(new Object[] { "M0", "", "old", "click", "K0", "", 1 }));
		// Reset returns the two rows it inserted, and the load below sees only those two, so M0 is
		// gone.
		assertEquals(2, ds.evtmenusReset("main", Arrays.asList(
				new Object[] { "M2", "M1", "sub", "view", "", "http://localhost/", 2 },
				new Object[] { "M1", "", "top", "click", "K1", "", 1 })));

		List<Evtmenu> menus = ds.evtmenusLoad("main");
		assertEquals(2, menus.size());
		// M1 has tab 1 and M2 has tab 2, so M1 loads first although M2 was passed first.
		assertEquals("K1", menus.get(0).getMenuKey());
		assertEquals("M1", menus.get(1).getParentId());
		assertEquals("view", menus.get(1).getType());
	}
}
