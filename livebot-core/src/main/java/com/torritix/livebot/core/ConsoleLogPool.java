/*
 * Keeps only the most recent log entries: once size reaches capacity, each add first drops the
 * oldest entry at index 0.
 */
package com.torritix.livebot.core;

import java.util.ArrayList;

public class ConsoleLogPool extends ArrayList<ConsoleLog> {
	private static final long serialVersionUID = 1L;
	
	private int capacity;
	
	// 存储最后n条日志
	public ConsoleLogPool(int capacity) {
		super();
		this.capacity = capacity;
	}

	@Override
	public boolean add(ConsoleLog element) {
		if (size() >= capacity)
			remove(0);
		return super.add(element);
	}

}
