/*
 * Counts the messages traced since the last clear, keeps the distinct sender ids, and holds a load
 * time that only its setter assigns.
 */
package com.torritix.livebot.core.robot;

import com.torritix.livebot.core.messages.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TraceCache {
	private Date loadTime;
	private long msgCount;
	private List<String> visitors = new ArrayList<String>();

	public TraceCache() {
		super();
		this.msgCount = 0;
	}

	public Date getLoadTime() {
		return loadTime;
	}

	public void setLoadTime(Date loadTime) {
		this.loadTime = loadTime;
	}

	public long getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(long msgCount) {
		this.msgCount = msgCount;
	}

	public List<String> getVisitors() {
		return visitors;
	}

	public void setVisitors(List<String> visitors) {
		this.visitors = visitors;
	}

	/**
	 * Each message adds one to the count; the sender is added only once, checked by a linear scan
	 * of the list.
	 */
	public void traceMessage(Message message) {
		msgCount += 1;
		String openId = message.getFromUser();
		if (!visitors.contains(openId)) {
			visitors.add(openId);
		}
	}

	/**
	 * Resets the count and the visitors but leaves loadTime unchanged.
	 */
	public void clear() {
		msgCount = 0;
		visitors.clear();
	}
}
