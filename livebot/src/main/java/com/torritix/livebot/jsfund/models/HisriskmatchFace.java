/*
 * Holds one integer, riskmatch, which warpper reads from the response map through warpperInteger.
 */
package com.torritix.livebot.jsfund.models;

import java.util.Map;

public class HisriskmatchFace extends AbstractFace {
	private int riskmatch;

	public int getRiskmatch() {
		return riskmatch;
	}

	public void setRiskmatch(int riskmatch) {
		this.riskmatch = riskmatch;
	}

	public HisriskmatchFace(Map map) {
		super(map);
	}

	@Override
	public void warpper(Map map) throws Exception {
		riskmatch = warpperInteger(map, "riskmatch");
	}
}
