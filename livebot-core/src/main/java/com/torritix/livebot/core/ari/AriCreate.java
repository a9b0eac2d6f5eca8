/*
 * Extends AriResult with an estimate time and a queue length; the two-argument constructor passes
 * result and message up and sets both extra fields to zero.
 */
package com.torritix.livebot.core.ari;

public class AriCreate extends AriResult {
	private int estimateTime;
	private int queueLength;
	public int getEstimateTime() {
		return estimateTime;
	}
	public void setEstimateTime(int estimateTime) {
		this.estimateTime = estimateTime;
	}
	public int getQueueLength() {
		return queueLength;
	}
	public void setQueueLength(int queueLength) {
		this.queueLength = queueLength;
	}
	
	public AriCreate() {}

	public AriCreate(int result, String message) {
		super(result, message);
		this.queueLength = 0;
		this.estimateTime = 0;
	}
}
