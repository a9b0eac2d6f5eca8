/*
 * Records a move from a parent node to its child as a watcher whose processing does nothing.
 */
package com.torritix.livebot.core.watcher;

import com.torritix.livebot.core.models.Node;
import com.torritix.livebot.core.session.LiveSession;

/**
 * 节点变更Watcher
 * 
 *
 */
public class NodeWatcher extends Watcher {
	private static final long serialVersionUID = -4569403875925388501L;
	
	public NodeWatcher(LiveSession session, Node parent, Node child) {
		// The child's id serves as both the response node id and the value, under a fixed key.
		super(session, parent.getId(), child.getId(), "NODEWATCHER-KEY", child.getId(), child.getName());
	}

	@Override
	public void process() {
	}

}
