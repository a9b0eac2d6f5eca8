/*
 * Carries one row of the message log. It holds the sender, the incoming message's type, id,
 * content and event data, the node and workflow that answered, the reply text and three
 * timestamps. makeBean copies a positioned result row into these fields, and the getters and
 * setters let other code fill or read them.
 */
package com.torritix.livebot.core.models;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * One logged exchange: the incoming message, the node that answered it and the reply, in the
 * columns "log.create" fills.
 */
public class MsgLog {
	private String id;
	private String openId;
	private String msgType;
	private Date createTime;
	private String msgId;
	private String content;
	private String event;
	private String eventKey;
	private String ticket;
	private String nodeName;
	private String nodeId;
	private String workflowId;
	private String replyContent;
	private Date postTime;
	private Date logTime;

	/**
	 * The cursor must already be on a row. ID and OPENID are read raw and keep SQL NULL as null.
	 * Every other text column goes through text and reads "" instead, so a plain text message with
	 * no event reads event as "" rather than null.
	 */
	public void makeBean(ResultSet rs) throws SQLException {
		this.id = rs.getString("ID");
		this.openId = rs.getString("OPENID");
		this.msgType = text(rs, "MSGTYPE");
		// getTimestamp yields a java.sql.Timestamp, which is a Date, so it is stored directly; a
		// NULL column leaves the field null.
		this.createTime = rs.getTimestamp("CREATETIME");
		this.msgId = text(rs, "MSGID");
		this.content = text(rs, "CONTENT");
		this.event = text(rs, "EVENT");
		this.eventKey = text(rs, "EVENTKEY");
		this.ticket = text(rs, "TICKET");
		this.nodeName = text(rs, "NODENAME");
		this.nodeId = text(rs, "NODEID");
		this.workflowId = text(rs, "WORKFLOWID");
		this.replyContent = text(rs, "REPLYCONTENT");
		this.postTime = rs.getTimestamp("POSTTIME");
		this.logTime = rs.getTimestamp("LOGTIME");
	}

	/**
	 * Returns the column value, or "" for SQL NULL; a NULL EVENTKEY, for example, is read back as
	 * "".
	 */
	private static String text(ResultSet rs, String column) throws SQLException {
		String value = rs.getString(column);
		return value == null ? "" : value;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getEventKey() {
		return eventKey;
	}

	public void setEventKey(String eventKey) {
		this.eventKey = eventKey;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public Date getPostTime() {
		return postTime;
	}

	public void setPostTime(Date postTime) {
		this.postTime = postTime;
	}

	public Date getLogTime() {
		return logTime;
	}

	public void setLogTime(Date logTime) {
		this.logTime = logTime;
	}
}
