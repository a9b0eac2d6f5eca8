package com.torritix.livebot.jsfund.models;

import java.util.Map;

/**
 * Reply to saving the risk questionnaire: the risk level the saved answers give.
 */
public class HisrisksaveFace extends AbstractFace {
	private String risklevel;

	public HisrisksaveFace(Map map) {
		super(map);
	}

	public String getRisklevel() {
		return risklevel;
	}

	public void setRisklevel(String risklevel) {
		this.risklevel = risklevel;
	}

	@Override
	public void warpper(Map map) throws Exception {
		risklevel = warpperString(map, "risklevel");
	}
}
