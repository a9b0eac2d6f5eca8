/*
 * A serializable bean for one workflow connector, filled from a result-set row by makeBean. The
 * source and target ids come from the row. The Node references are set separately by whatever code
 * links the graph, so they stay null after makeBean alone.
 */
package com.torritix.livebot.core.models;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A link from a source node to a target node. TABINDEX orders a node's children; EXPNAME,
 * EXPMODE and EXPREF make the condition a predict node tests.
 */
public class Connector implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String sourceId;
	private String targetId;
	private int tabIndex;
	private String expName;
	private int expMode;
	private String expRef;
	private String workflowId;

	/**
	 * These are object links to the nodes named by sourceId and targetId. makeBean never sets
	 * them.
	 */
	private Node source;
	private Node target;

	public void makeBean(ResultSet rs) throws SQLException {
		this.id = rs.getString("ID");
		this.sourceId = rs.getString("SOURCEID");
		this.targetId = rs.getString("TARGETID");
		// getInt returns 0 for SQL NULL, so a connector without TABINDEX sorts as index 0.
		this.tabIndex = rs.getInt("TABINDEX");
		this.expName = rs.getString("EXPNAME");
		// A NULL EXPMODE likewise reads as 0.
		this.expMode = rs.getInt("EXPMODE");
		// A NULL EXPREF stays null, which Expression never matches.
		this.expRef = rs.getString("EXPREF");
		// The string columns, WORKFLOWID among them, are copied raw and may be null.
		this.workflowId = rs.getString("WORKFLOWID");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public int getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	public String getExpName() {
		return expName;
	}

	public void setExpName(String expName) {
		this.expName = expName;
	}

	public int getExpMode() {
		return expMode;
	}

	public void setExpMode(int expMode) {
		this.expMode = expMode;
	}

	public String getExpRef() {
		return expRef;
	}

	public void setExpRef(String expRef) {
		this.expRef = expRef;
	}

	public String getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	public Node getSource() {
		return source;
	}

	public void setSource(Node source) {
		this.source = source;
	}

	public Node getTarget() {
		return target;
	}

	public void setTarget(Node target) {
		this.target = target;
	}
}
