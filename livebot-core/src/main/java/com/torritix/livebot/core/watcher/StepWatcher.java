/*
 * Watches a step node and, when processed, stores its key and value as a step value in the
 * session.
 */
package com.torritix.livebot.core.watcher;

import com.torritix.livebot.core.models.Node;
import com.torritix.livebot.core.session.LiveSession;

/**
 * Step元素监视者
 * 
 *
 */
public class StepWatcher extends Watcher {
	private static final long serialVersionUID = -7364947875855451446L;

	public StepWatcher(LiveSession session, Node step, String key, Object value, String label) {
		super(session, step.getId(), null, key, value, label);
		
		// The response node is the step's first child; with no child it stays null.
		Node child = step.getFirstChild();
		if (child != null) {
			this.responseNodeId = child.getId();
		}
	}

	@Override
	public void process() {
		session.putStepValue(super.key, super.value);
	}

}
