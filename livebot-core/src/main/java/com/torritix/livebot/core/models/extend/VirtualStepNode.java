package com.torritix.livebot.core.models.extend;

import com.torritix.livebot.core.watcher.StepWatcher;

public class VirtualStepNode extends VirtualTextNode {
	private static final long serialVersionUID = 1L;

	/**
	 * Stands in for a chosen step whose node has no child: it shows the value the watcher put
	 * into the session's steps, as "key = ${session.steps.key}".
	 */
	public VirtualStepNode(StepWatcher watcher) {
		super("VirtualStepNode", watcher.getKey() + " = ${session.steps."
				+ watcher.getKey() + "}");
	}
}
