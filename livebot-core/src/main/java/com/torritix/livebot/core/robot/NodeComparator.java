/*
 * Orders nodes by name with String.compareTo, so the ordering is case-sensitive and follows UTF-16
 * code units.
 */
package com.torritix.livebot.core.robot;

import com.torritix.livebot.core.models.Node;

import java.util.Comparator;

/**
 * 按节点名称排列搜索命中的节点
 */
public class NodeComparator implements Comparator<Node> {

	@Override
	public int compare(Node n1, Node n2) {
		return n1.getName().compareTo(n2.getName());
	}
}
