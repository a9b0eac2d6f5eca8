/*
 * Holds one workflow row and the nodes that belong to it. addNode links each node back to this
 * workflow and indexes it by id in a LinkedHashMap. Lookups by id are therefore direct, and scans
 * see nodes in the order they were added. Each get...Responser method scans in that order for the
 * first node of one fixed node type, from 1 for start to 8 for link.
 */
package com.torritix.livebot.core.models;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A workflow with its nodes, keyed by node id in the order they were added. The datafaces stay
 * null until the robot loads them on first use.
 */
public class Workflow implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String version;
	private String description;
	private boolean locked;
	private boolean published;
	private boolean actived;
	private String createdBy;
	private Date createdTime;
	private String modifiedBy;
	private Date modifiedTime;

	/**
	 * Keyed by node id. A second node with an id already present replaces the first in the map but
	 * keeps its position in the iteration order. A null id is accepted as one key.
	 */
	private Map<String, Node> nodes = new LinkedHashMap<String, Node>();
	private List<Dataface> datafaces;

	/**
	 * Reads only the workflow's own columns; nodes and datafaces are attached afterwards through
	 * addNode and setDatafaces.
	 */
	public void makeBean(ResultSet rs) throws SQLException {
		this.id = rs.getString("ID");
		this.name = text(rs, "NAME");
		this.version = text(rs, "VERSION");
		this.description = text(rs, "DESCRIPTION");
		this.locked = rs.getBoolean("LOCKED");
		this.published = rs.getBoolean("PUBLISHED");
		this.actived = rs.getBoolean("ACTIVED");
		this.createdBy = text(rs, "CREATEDBY");
		this.createdTime = rs.getTimestamp("CREATEDTIME");
		this.modifiedBy = text(rs, "MODIFIEDBY");
		this.modifiedTime = rs.getTimestamp("MODIFIEDTIME");
	}

	private static String text(ResultSet rs, String column) throws SQLException {
		String value = rs.getString(column);
		return value == null ? "" : value;
	}

	/**
	 * Adds the node and makes this workflow its owner.
	 */
	public void addNode(Node node) {
		// The node's id must be set before this call, because it is read as the map key here.
		// Changing the id later leaves the node filed under the old key.
		node.setWorkflow(this);
		nodes.put(node.getId(), node);
	}

	public Node getNode(String id) {
		// Returns null when no node was added under this id.
		return nodes.get(id);
	}

	/**
	 * The first node added with the given node type, or null.
	 */
	private Node getResponser(int nodeType) {
		// Linear scan in insertion order. If start nodes A and then B (both type 1) were added,
		// getStartResponser returns A. With no node of the type it returns null.
		for (Node node : nodes.values()) {
			if (node.getNodeType() == nodeType)
				return node;
		}
		return null;
	}

	public Node getStartResponser() {
		return getResponser(1);
	}

	public Node getSubscribeResponser() {
		return getResponser(2);
	}

	public Node getScanResponser() {
		return getResponser(3);
	}

	public Node getPictureResponser() {
		return getResponser(4);
	}

	public Node getVoiceResponser() {
		return getResponser(5);
	}

	public Node getVideoResponser() {
		return getResponser(6);
	}

	public Node getLocationResponser() {
		return getResponser(7);
	}

	public Node getLinkResponser() {
		return getResponser(8);
	}

	public List<Dataface> getDatafaces() {
		return datafaces;
	}

	public void setDatafaces(List<Dataface> datafaces) {
		this.datafaces = datafaces;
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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public boolean isActived() {
		return actived;
	}

	public void setActived(boolean actived) {
		this.actived = actived;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Date getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(Date modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
}
