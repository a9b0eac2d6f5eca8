/*
 * Holds the integer riskflag and the string risklevel from a response map; warpper reads each one
 * under its own key.
 */
package com.torritix.livebot.jsfund.models;

import java.util.Map;

public class HisriskqueryFace extends AbstractFace {
	private int riskflag;
	private String risklevel;

	public int getRiskflag() {
		return riskflag;
	}

	public void setRiskflag(int riskflag) {
		this.riskflag = riskflag;
	}

	public String getRisklevel() {
		return risklevel;
	}

	public void setRisklevel(String risklevel) {
		this.risklevel = risklevel;
	}

	public HisriskqueryFace(Map map) {
		super(map);
	}

	@Override
	public void warpper(Map map) throws Exception {
		riskflag = warpperInteger(map, "riskflag");
		risklevel = warpperString(map, "risklevel");
	}
}
