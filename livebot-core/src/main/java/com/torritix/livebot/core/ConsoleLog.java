/*
 * A timestamped line of console text, set once by the constructor and then only read, since the
 * class has no setters.
 */
package com.torritix.livebot.core;

import java.util.Date;

/**
 * 控制台日志条目，存放在ConsoleLogPool中。
 */
public class ConsoleLog {
	private Date time;
	private String content;

	public ConsoleLog(Date time, String content) {
		this.time = time;
		this.content = content;
	}

	public Date getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}
}
