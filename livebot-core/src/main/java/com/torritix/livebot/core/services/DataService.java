/*
 * Stores and reads the messaging bot's data (configuration, workflows with their nodes, connectors
 * and datafaces, event menus, message logs, subscribers, locations, roles and staff) by running
 * named SQL templates through the inherited data-access helpers. Each method except roleMenuKeys
 * and logClear first resolves its template with getTemplate(epid, name), which picks the table set
 * for one epid. It then binds positional arguments, whose order must match the template's
 * placeholders, and maps result rows with the package's row mappers. The class-level
 * @Transactional makes each public call a Spring transaction when invoked through a Spring proxy,
 * so multi-step methods such as configReset, evtmenusReset, workflowCreate and subscriberRemove
 * commit or roll back as one unit. Most failures propagate to the caller; commitCnU and
 * configCreate turn them into return codes instead.
 */
package com.torritix.livebot.core.services;

import com.torritix.livebot.core.messages.EventMessage;
import com.torritix.livebot.core.messages.Message;
import com.torritix.livebot.core.models.Connector;
import com.torritix.livebot.core.models.Dataface;
import com.torritix.livebot.core.models.Evtmenu;
import com.torritix.livebot.core.models.Location;
import com.torritix.livebot.core.models.MenuKey;
import com.torritix.livebot.core.models.Node;
import com.torritix.livebot.core.models.Role;
import com.torritix.livebot.core.models.Staff;
import com.torritix.livebot.core.models.Subscriber;
import com.torritix.livebot.core.models.Workflow;
import com.torritix.livebot.core.services.wechat.UserInfo;
import com.wisdge.dataservice.JdbcPage;
import com.wisdge.utils.RandomUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public class DataService extends com.wisdge.dataservice.DataService {
	private static final Log logger = LogFactory.getLog(DataService.class);

	public DataService() {
	}

	/**
	 * Fetches the named template from the inherited store and replaces every {EPID} marker with a
	 * table suffix. "main" in any case gives an empty suffix, and any other epid gives an
	 * underscore plus its upper-case form, so epid "ab" turns "CONFIG{EPID}" into "CONFIG_AB".
	 * epid must not be null, since equalsIgnoreCase is called on it.
	 */
	public String getTemplate(String epid, String templateName) {
		String sql = getTemplate(templateName);
		String suffix = epid.equalsIgnoreCase("main") ? "" : ("_" + epid.toUpperCase());
		return sql.replace("{EPID}", suffix);
	}

	/**
	 * Reports failure as a return value instead of an exception. It returns the affected row count
	 * on success, -4 when the statement breaks a unique key, and 0 for any other error after
	 * printing its stack trace. Callers can thus tell a duplicate id apart from other failures.
	 */
	private int commitCnU(String sql, Object... objects) {
		try {
			return update(sql, objects);
		} catch (Exception e) {
			if (e instanceof DuplicateKeyException)
				return -4;
			e.printStackTrace();
			return 0;
		}
	}

	// 配置数据
	public List<Map<String, Object>> configFindAll(String epid) {
		String sql = getTemplate(epid, "config.findAll");
		return queryForList(sql);
	}

	public int configClear(String epid) {
		String sql = getTemplate(epid, "config.clearAll");
		return update(sql);
	}

	/**
	 * Any batch failure is printed, logged and returned as 0 rather than thrown. configReset does
	 * not go through this method and runs batchUpdate itself, so its failures still throw.
	 */
	public int configCreate(String epid, List<Object[]> batchArgs) {
		String sql = getTemplate(epid, "config.create");
		try {
			return batchUpdate(sql, batchArgs);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return 0;
		}
	}

	/**
	 * Clears before inserting so the batch replaces every existing row instead of adding to them.
	 * The clear count is discarded. A failed insert throws, so the transaction rolls the clear back.
	 */
	public int configReset(String epid, List<Object[]> batchArgs) {
		configClear(epid);
		return batchUpdate(getTemplate(epid, "config.create"), batchArgs);
	}

	// 流程管理
	public List<Workflow> workflowFindAll(String epid) {
		return workflowFindAll(epid, false);
	}

	public List<Workflow> workflowFindAll(String epid, boolean published) {
		// The one-argument overload always passes false here and so reads through the
		// workflow.findAll template.
		String sql = published ? getTemplate(epid, "workflow.findAllPublished")
				: getTemplate(epid, "workflow.findAll");
		return query(sql, new WorkflowRowMapper());
	}

	public Workflow workflowGet(String epid, String id) {
		String sql = getTemplate(epid, "workflow.get");
		return queryForObject(sql, new WorkflowRowMapper(), id);
	}

	public int workflowCreate(String epid, Workflow workflow) {
		// An active incoming workflow triggers the deactivate template, with no arguments, before
		// the insert. Running first means it cannot touch the new row, which is then stored with
		// its own active flag.
		if (workflow.isActived()) {
			String sql = getTemplate(epid, "workflow.deactive"); // 取消原记录的激活状态
			update(sql);
		}

		String sql = getTemplate(epid, "workflow.create");
		// Argument order follows the create template: id first, then descriptive fields, the three
		// flags, and the creator and modifier stamps.
		return update(sql, workflow.getId(), workflow.getName(), workflow.getVersion(), workflow.getDescription(),
				workflow.isLocked(), workflow.isPublished(), workflow.isActived(), workflow.getCreatedBy(),
				workflow.getCreatedTime(), workflow.getModifiedBy(), workflow.getModifiedTime());

	}

	public int workflowUpdate(String epid, Workflow workflow) {
		// As in workflowCreate, deactivation runs before the update, so the update's own actived
		// value is written last for this row.
		if (workflow.isActived()) {
			String sql = getTemplate(epid, "workflow.deactive"); // 取消原记录的激活状态
			update(sql);
		}

		String sql = getTemplate(epid, "workflow.update");
		// The id is bound last, after the eight new values, because the update template uses it to
		// select the row.
		return update(sql, workflow.getName(), workflow.getVersion(), workflow.getDescription(), workflow.isLocked(),
				workflow.isPublished(), workflow.isActived(), workflow.getModifiedBy(), workflow.getModifiedTime(),
				workflow.getId());
	}

	public int workflowDelete(String epid, String id) {
		String sql = getTemplate(epid, "workflow.delete");
		return update(sql, id);
	}

	public boolean workflowHasNodes(String epid, String wfId) {
		String sql = getTemplate(epid, "workflow.hasNodes");
		// Any node count above zero gives true. A null count from the query would fail when
		// unboxed.
		if (queryForObject(sql, Integer.class, wfId) > 0)
			return true;

		return false;
	}

	// 流程节点
	public List<Node> nodesFindByWorkflowId(String epid, String workflowId) {
		String sql = getTemplate(epid, "node.findByWorkflowId");
		return query(sql, new NodeRowMapper(), workflowId);
	}

	public int nodesDeleteByWorkflowId(String epid, String workflowId) {
		String sql = getTemplate(epid, "node.removeByWorkflowId");
		return update(sql, workflowId);
	}

	public int nodesDeleteByArgs(String epid, List<Object[]> batchArgs) {
		String sql = getTemplate(epid, "node.remove");
		// An empty list returns 0 without calling batchUpdate. The same guard appears in
		// nodesCreateByArgs, nodesUpdateByArgs and connectorsCreateByArgs.
		if (batchArgs.size() > 0)
			return batchUpdate(sql, batchArgs);

		return 0;
	}

	public int nodeCreate(String epid, Node node) {
		String sql = getTemplate(epid, "node.create");
		// Binds 18 values. nodesCreate builds its batch rows from the same values in the same
		// order, so a change to the node.create template has to be made in both places.
		return update(sql, node.getId(), node.getName(), node.getKeywords(), node.getEventKey(), node.getMsgType(),
				node.getContent(), node.getNodeType(), node.getWorkflowId(), node.getX(), node.getY(),
				node.getForeignKey(), node.getControl(), node.getCtlName(), node.getCtlTip(), node.isCtlForce(),
				node.getDatafaces(), node.isAllowed(), node.isFollowed());
	}

	public int nodesCreateByArgs(String epid, List<Object[]> batchArgs) {
		String sql = getTemplate(epid, "node.create");
		if (batchArgs.size() > 0)
			return batchUpdate(sql, batchArgs);

		return 0;
	}

	public int nodesCreate(String epid, List<Node> nodes) {
		List<Object[]> batchArgs = new ArrayList<Object[]>();
		for (Node node : nodes)
			batchArgs.add(new Object[] { node.getId(), node.getName(), node.getKeywords(), node.getEventKey(),
					node.getMsgType(), node.getContent(), node.getNodeType(), node.getWorkflowId(), node.getX(),
					node.getY(), node.getForeignKey(), node.getControl(), node.getCtlName(), node.getCtlTip(),
					node.isCtlForce(), node.getDatafaces(), node.isAllowed(), node.isFollowed() });

		// An empty node list yields an empty batch, so the guard in nodesCreateByArgs returns 0.
		return nodesCreateByArgs(epid, batchArgs);
	}

	public int nodeUpdate(String epid, Node node) {
		String sql = getTemplate(epid, "node.update");
		// Unlike nodeCreate, this binds the visible flag and leaves out node type and workflow id;
		// in this class node type is changed through nodeTypeChange. The node id bound last
		// selects the row.
		return update(sql, node.getName(), node.getKeywords(), node.getEventKey(), node.getMsgType(), node.getContent(),
				node.getX(), node.getY(), node.getForeignKey(), node.getControl(), node.getCtlName(), node.getCtlTip(),
				node.isCtlForce(), node.getDatafaces(), node.isAllowed(), node.isFollowed(), node.isVisible(),
				node.getId());
	}

	public int nodesUpdateByArgs(String epid, List<Object[]> batchArgs) {
		String sql = getTemplate(epid, "node.update");
		if (batchArgs.size() > 0)
			return batchUpdate(sql, batchArgs);
		return 0;
	}

	public int nodeTypeChange(String epid, String nodeId, int nodeType) {
		String sql = getTemplate(epid, "node.typeChange");
		// The new type is bound before the node id.
		return update(sql, nodeType, nodeId);
	}

	public List<Node> nodesFindByRouteKey(String epid, String key) {
		String sql = getTemplate(epid, "node.findByRouteKey");
		return query(sql, new NodeRowMapper(), key);
	}

	// 连接链路
	public List<Connector> connectorsFindByWorkflowId(String epid, String workflowId) {
		String sql = getTemplate(epid, "connector.findByWorkflowId");
		return query(sql, new ConnectorRowMapper(), workflowId);
	}

	public int connectorsDeleteByWorkflowId(String epid, String workflowId) {
		String sql = getTemplate(epid, "connector.removeByWorkflowId");
		return update(sql, workflowId);
	}

	public int connectorsCreateByArgs(String epid, List<Object[]> batchArgs) {
		String sql = getTemplate(epid, "connector.create");
		if (batchArgs.size() > 0)
			return batchUpdate(sql, batchArgs);
		return 0;
	}

	public int connectorsCreate(String epid, List<Connector> connectors) {
		List<Object[]> batchArgs = new ArrayList<Object[]>();
		// Each connector gets a new GUID as its id, so ids never come from the Connector objects,
		// and saving the same connectors twice produces rows with different ids.
		for (Connector connector : connectors)
			batchArgs.add(new Object[] { RandomUtils.getGUID(), connector.getSourceId(), connector.getTargetId(),
					connector.getTabIndex(), connector.getExpName(), connector.getExpMode(), connector.getExpRef(),
					connector.getWorkflowId() });

		return connectorsCreateByArgs(epid, batchArgs);
	}

	// 数据模型
	public List<Dataface> datafacesFindByWorkflowId(String epid, String workflowId) {
		String sql = getTemplate(epid, "dataface.findByWorkflowId");
		return query(sql, new DatafaceRowMapper(), workflowId);
	}

	public int datafacesDeleteByWorkflowId(String epid, String workflowId) {
		String sql = getTemplate(epid, "dataface.removeByWorkflowId");
		return update(sql, workflowId);
	}

	public Dataface datafaceGet(String epid, String id) {
		String sql = getTemplate(epid, "dataface.get");
		return queryForObject(sql, new DatafaceRowMapper(), id);
	}

	public boolean datafaceExists(String epid, Dataface dataface) {
		String sql = getTemplate(epid, "dataface.exists");
		// Looks up by the pair of name and workflow id; any count above zero means the dataface
		// exists.
		if (queryForObject(sql, Integer.class, dataface.getName(), dataface.getWorkflowId()) > 0)
			return true;
		return false;
	}

	public int datafaceCreate(String epid, Dataface dataface) {
		String sql = getTemplate(epid, "dataface.create");
		// Parameters are stored as the XML text from makeParamsAsXML, placed between content and
		// result.
		return update(sql, dataface.getId(), dataface.getName(), dataface.getType(), dataface.getContent(),
				dataface.makeParamsAsXML(), dataface.getResult(), dataface.getWorkflowId());
	}

	public int datafacesCreate(String epid, List<Dataface> datafaces) {
		String sql = getTemplate(epid, "dataface.create");
		List<Object[]> batchArgs = new ArrayList<Object[]>();
		for (Dataface dataface : datafaces)
			batchArgs.add(new Object[] { dataface.getId(), dataface.getName(), dataface.getType(), dataface.getContent(),
					dataface.makeParamsAsXML(), dataface.getResult(), dataface.getWorkflowId() });
		// Unlike the node and connector batch methods, this has no empty-list check; the batch
		// goes to batchUpdate as built.
		return batchUpdate(sql, batchArgs);
	}

	public int datafaceUpdate(String epid, Dataface dataface) {
		String sql = getTemplate(epid, "dataface.update");
		return update(sql, dataface.getName(), dataface.getType(), dataface.getContent(), dataface.makeParamsAsXML(),
				dataface.getResult(), dataface.getWorkflowId(), dataface.getId());
	}

	public int datafaceDelete(String epid, String id) {
		String sql = getTemplate(epid, "dataface.remove");
		return update(sql, id);
	}

	// 快捷菜单存取
	public List<Evtmenu> evtmenusLoad(String epid) {
		String sql = getTemplate(epid, "evtmenu.load");
		return query(sql, new evtmenuRowMapper());
	}

	public int evtmenusClear(String epid) {
		String sql = getTemplate(epid, "evtmenu.clearAll");
		return update(sql);
	}

	public int evtmenusCreate(String epid, List<Object[]> batchArgs) {
		String sql = getTemplate(epid, "evtmenu.create");
		return batchUpdate(sql, batchArgs);
	}

	public int evtmenusReset(String epid, List<Object[]> batchArgs) {
		// Clear and insert share one transaction. evtmenusCreate does not catch errors, so a
		// failed insert throws and the clear is rolled back with it.
		evtmenusClear(epid);
		return evtmenusCreate(epid, batchArgs);
	}

	// 交互日志
	public int logCreate(String epid, Message message, Node node, String replyContent) {
		String sql = getTemplate(epid, "log.create");
		// Non-event messages keep event, event key and ticket as empty strings; only an
		// EventMessage overwrites them.
		String event = "";
		String eventKey = "";
		String ticket = "";
		if (message instanceof EventMessage) {
			event = ((EventMessage) message).getEvent();
			eventKey = ((EventMessage) message).getKey();
			ticket = ((EventMessage) message).getTicket();
		}

		// notNullString turns a null event key, ticket, node id, workflow id or reply into "",
		// while event, node name and the message fields are bound as returned. node must not be
		// null, since its getters are called. Each row gets a fresh GUID and the current time.
		return update(sql, RandomUtils.getGUID(), message.getFromUser(), message.getMsgType(), message.getCreateTime(),
				message.getMsgId(), message.getContent(), event, notNullString(eventKey), notNullString(ticket),
				node.getName(), notNullString(node.getId()), notNullString(node.getWorkflowId()),
				notNullString(replyContent), message.getPostTime(), new Date());
	}

	private String notNullString(String str) {
		return str == null ? "" : str;
	}

	public int logClear() {
		return 0;
	}

	// 微信粉丝操作
	public int subscriberCreate(String epid, UserInfo userInfo, int groupId) {
		String sql = getTemplate(epid, "subscriber.create");
		// A fresh GUID is the row id and the openId is bound second. Errors, including duplicate
		// keys, propagate because this uses update rather than commitCnU.
		return update(sql, RandomUtils.getGUID(), userInfo.getOpenId(), userInfo.getNickName(), userInfo.getSex(),
				userInfo.getCity(), userInfo.getProvince(), userInfo.getCountry(), userInfo.getLanguage(),
				userInfo.getHeadImgUrl(), userInfo.getSubscribeTime(), groupId);
	}

	public Subscriber subscriberGet(String epid, String openId) {
		String sql = getTemplate(epid, "subscriber.get");
		return queryForObject(sql, new SubscriberRowMapper(), openId);
	}

	public int subscriberClear(String epid) {
		String sql = getTemplate(epid, "subscriber.clear");
		return update(sql);
	}

	public int subscriberRemove(String epid, String openId) {
		// The subscriber is read before deletion because the log entry needs its details and the
		// row is gone afterwards. A null lookup returns 0 with nothing deleted or logged.
		Subscriber subscriber = subscriberGet(epid, openId);
		if (subscriber == null)
			return 0;

		String sql = getTemplate(epid, "subscriber.remove");
		int r = update(sql, openId);
		// The removal is logged, with type 0, only when the delete affected at least one row.
		if (r > 0) {
			subscriberLog(epid, subscriber, 0);
		}
		return r;
	}

	public int subscriberGroup(String epid, String openId, int groupId) {
		String sql = getTemplate(epid, "subscriber.group");
		return update(sql, groupId, openId);
	}

	/**
	 * Copies the subscriber's profile and post time into a log row with a fresh GUID. type comes
	 * from the caller; subscriberRemove passes 0.
	 */
	public int subscriberLog(String epid, Subscriber subscriber, int type) {
		String sql = getTemplate(epid, "subscriber.log");
		return update(sql, RandomUtils.getGUID(), subscriber.getOpenId(), subscriber.getNickName(),
				subscriber.getSex(), subscriber.getCity(), subscriber.getProvince(), subscriber.getCountry(),
				subscriber.getLanguage(), subscriber.getHeadImgUrl(), subscriber.getPostTime(), type);
	}

	/**
	 * Paging is done by the inherited queryForPage from pageSize and pageIndex.
	 */
	public JdbcPage<Subscriber> subscriberFindAll(String epid, int pageSize, int pageIndex) {
		String sql = getTemplate(epid, "subscriber.findAll");
		return queryForPage(pageSize, pageIndex, sql, new SubscriberRowMapper());
	}

	public JdbcPage<Subscriber> subscriberFindByGroupId(String epid, int pageSize, int pageIndex, int groupId) {
		String sql = getTemplate(epid, "subscriber.findByGroupId");
		return queryForPage(pageSize, pageIndex, sql, new SubscriberRowMapper(), groupId);
	}

	// 地理位置操作
	public int locationCreate(String epid, Location location) {
		String sql = getTemplate(epid, "location.create");
		// No id is generated. The openId is the first bound value, followed by latitude,
		// longitude, precision and post time.
		return update(sql, location.getOpenId(), location.getLatitude(), location.getLongitude(),
				location.getPrecision(), location.getPostTime());
	}

	public Location locationGet(String epid, String openId) {
		String sql = getTemplate(epid, "location.get");
		return queryForObject(sql, new LocationRowMapper(), openId);
	}

	// 角色操作
	public Role roleGet(String epid, String id) {
		String sql = getTemplate(epid, "role.get");
		return queryForObject(sql, new RoleRowMapper(), id);
	}

	public List<Role> roleFindAll(String epid) {
		String sql = getTemplate(epid, "role.findAll");
		return query(sql, new RoleRowMapper());
	}

	public int roleCreate(String epid, Role role, Staff operator) {
		String sql = getTemplate(epid, "role.create");
		// Powers are stored as the XML from makePowersXML, and the operator's staff id and the
		// current time are recorded. A duplicate role id returns -4 through commitCnU rather than
		// throwing.
		return commitCnU(sql, role.getId(), role.getName(), role.getDescription(), role.makePowersXML(),
				operator.getStaffId(), new Date());
	}

	public int roleUpdate(String epid, Role role, Staff operator) {
		String sql = getTemplate(epid, "role.update");
		return commitCnU(sql, role.getName(), role.getDescription(), role.makePowersXML(), operator.getStaffId(),
				new Date(), role.getId());
	}

	public int roleRemove(String epid, String id) {
		String sql = getTemplate(epid, "role.remove");
		return update(sql, id);
	}

	public List<MenuKey> roleMenuKeys() {
		// Uses the inherited one-argument getTemplate, so no {EPID} substitution happens and the
		// same menu key query serves every epid.
		String sql = getTemplate("role.menukeys");
		return query(sql, new MenuKeyRowMapper());
	}

	// 用户操作
	public Staff staffGet(String epid, String staffId) {
		String sql = getTemplate(epid, "staff.get");
		return queryForObject(sql, new StaffRowMapper(), staffId);
	}

	public JdbcPage<Staff> staffFindAll(String epid, int pageSize, int pageIndex) {
		String sql = getTemplate(epid, "staff.findAll");
		return queryForPage(pageSize, pageIndex, sql, new StaffRowMapper());
	}

	public int staffCreate(String epid, Staff staff, Staff operator) {
		String sql = getTemplate(epid, "staff.create");
		// A duplicate staff id returns -4 through commitCnU. staffUpdate calls update directly
		// instead, so its errors throw.
		return commitCnU(sql, staff.getStaffId(), staff.getStaffName(), staff.getPassword(), staff.isSex(),
				staff.getRoleId(), staff.getDepartment(), staff.getMobile(), staff.getEmail(), staff.getQq(),
				staff.getExt(), staff.getState(), operator.getStaffId(), new Date());
	}

	public int staffUpdate(String epid, Staff staff, Staff operator) {
		String sql = getTemplate(epid, "staff.update");
		// The password is bound along with the profile fields, and the staff id bound last selects
		// the row.
		return update(sql, staff.getStaffName(), staff.getPassword(), staff.isSex(), staff.getRoleId(),
				staff.getDepartment(), staff.getMobile(), staff.getEmail(), staff.getQq(), staff.getExt(),
				staff.getState(), operator.getStaffId(), new Date(), staff.getStaffId());
	}

	public int staffChangePwd(String epid, String id, String password) {
		// Binds the password first and the id second.
		String sql = getTemplate(epid, "staff.changePwd");
		return update(sql, password, id);
	}

	public int staffRemove(String epid, String id) {
		String sql = getTemplate(epid, "staff.remove");
		return update(sql, id);
	}
}
