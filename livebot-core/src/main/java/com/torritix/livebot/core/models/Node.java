/*
 * Holds one workflow node as read from a result row, along with its owning Workflow, its outgoing
 * connectors and the child nodes they lead to. Connectors are kept sorted by TABINDEX as they are
 * added. Each child is placed by the TABINDEX of the connector of this node that targets it, so a
 * child's connector must be added before the child. A child added first gets no TABINDEX, sorts
 * last and is not moved later. getFirstChild then yields the child reached by the lowest TABINDEX.
 */
package com.torritix.livebot.core.models;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A workflow node. Node types: 1 start (default reception), 2 subscribe, 3 scan, 4 picture,
 * 5 voice, 6 video, 7 location, 8 link, 0 ordinary, 90 foreign key (to a workflow id),
 * 91 predict (switch). Children and connectors are kept in connector TABINDEX order.
 */
public class Node implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String keywords;
	private String eventKey;
	private String msgType;
	private String content;
	private int nodeType;
	private String workflowId;
	private int x;
	private int y;
	private String foreignKey;
	private int control;
	private String ctlName;
	private String ctlTip;
	private boolean ctlForce;
	private String datafaces;
	private boolean allowed;
	private boolean followed;
	/**
	 * Starts true, so a Node built without makeBean counts as visible.
	 */
	private boolean visible = true;

	private Workflow workflow;
	/**
	 * Kept in TABINDEX order by addChild; setChildren installs a list as given, without sorting
	 * it.
	 */
	private List<Node> children = new ArrayList<Node>();
	private List<Connector> connectors = new ArrayList<Connector>();

	/**
	 * Text columns read through text become "" on SQL NULL, while ID and WORKFLOWID keep null.
	 * getInt and getBoolean read NULL as 0 and false, so a NULL NODETYPE reads as 0.
	 */
	public void makeBean(ResultSet rs) throws SQLException {
		this.id = rs.getString("ID");
		this.name = text(rs, "NAME");
		this.keywords = text(rs, "KEYWORDS");
		this.eventKey = text(rs, "EVENTKEY");
		this.msgType = text(rs, "MSGTYPE");
		this.content = text(rs, "CONTENT");
		this.nodeType = rs.getInt("NODETYPE");
		this.workflowId = rs.getString("WORKFLOWID");
		this.x = rs.getInt("X");
		this.y = rs.getInt("Y");
		this.foreignKey = text(rs, "FOREIGNKEY");
		this.control = rs.getInt("CONTROL");
		this.ctlName = text(rs, "CTLNAME");
		this.ctlTip = text(rs, "CTLTIP");
		this.ctlForce = rs.getBoolean("CTLFORCE");
		this.datafaces = text(rs, "DATAFACES");
		this.allowed = rs.getBoolean("ALLOWED");
		this.followed = rs.getBoolean("FOLLOWED");
		// A NULL VISIBLE keeps the node visible.
		boolean v = rs.getBoolean("VISIBLE");
		// wasNull reports on the last column read, so it must follow the VISIBLE read directly. A
		// stored false gives false, while NULL or true gives true.
		this.visible = rs.wasNull() || v;
	}

	// SQL NULL reads as ""
	private static String text(ResultSet rs, String column) throws SQLException {
		String value = rs.getString(column);
		return value == null ? "" : value;
	}

	/**
	 * The first child in TABINDEX order, or null when there is none.
	 */
	public Node getFirstChild() {
		return children.isEmpty() ? null : children.get(0);
	}

	/**
	 * Inserts the child after every child with a lower or equal TABINDEX; a child that no
	 * connector of this node leads to goes last.
	 */
	public void addChild(Node child) {
		// Example: children A and C are reached by TABINDEX 1 and 3, and B is reached by 2. The
		// loop steps back past C (3 > 2), stops at A (1 is not > 2) and inserts B between them.
		// Equal TABINDEXes are not stepped past, so they keep the order in which the children were
		// added.
		int tabIndex = tabIndexOf(child);
		int i = children.size();
		while (i > 0 && tabIndexOf(children.get(i - 1)) > tabIndex)
			i--;
		children.add(i, child);
	}

	/**
	 * Uses the same backward insertion as addChild, keyed on the connector's own TABINDEX, so
	 * connectors with equal TABINDEX stay in the order added.
	 */
	public void addConnector(Connector connector) {
		int i = connectors.size();
		while (i > 0 && connectors.get(i - 1).getTabIndex() > connector.getTabIndex())
			i--;
		connectors.add(i, connector);
	}

	/**
	 * Matches the connector target by reference, not by id, so the child must be the very object
	 * the connector points at. With no match, Integer.MAX_VALUE places the child after every
	 * connected one.
	 */
	private int tabIndexOf(Node child) {
		for (Connector connector : connectors) {
			if (connector.getTarget() == child)
				return connector.getTabIndex();
		}
		return Integer.MAX_VALUE;
	}

	public List<Node> getChildren() {
		return children;
	}

	public void setChildren(List<Node> children) {
		this.children = children;
	}

	public List<Connector> getConnectors() {
		return connectors;
	}

	public Workflow getWorkflow() {
		return workflow;
	}

	public void setWorkflow(Workflow workflow) {
		this.workflow = workflow;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getEventKey() {
		return eventKey;
	}

	public void setEventKey(String eventKey) {
		this.eventKey = eventKey;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	public String getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public String getForeignKey() {
		return foreignKey;
	}

	public void setForeignKey(String foreignKey) {
		this.foreignKey = foreignKey;
	}

	public int getControl() {
		return control;
	}

	public void setControl(int control) {
		this.control = control;
	}

	public String getCtlName() {
		return ctlName;
	}

	public void setCtlName(String ctlName) {
		this.ctlName = ctlName;
	}

	public String getCtlTip() {
		return ctlTip;
	}

	public void setCtlTip(String ctlTip) {
		this.ctlTip = ctlTip;
	}

	public boolean isCtlForce() {
		return ctlForce;
	}

	public void setCtlForce(boolean ctlForce) {
		this.ctlForce = ctlForce;
	}

	public String getDatafaces() {
		return datafaces;
	}

	public void setDatafaces(String datafaces) {
		this.datafaces = datafaces;
	}

	public boolean isAllowed() {
		return allowed;
	}

	public void setAllowed(boolean allowed) {
		this.allowed = allowed;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public String toString() {
		return "Node[" + id + ", " + name + "]";
	}
}
