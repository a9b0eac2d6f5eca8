/*
 * Collects start-up data from a response map: an identity URL string, one WeekProfit, and lists of
 * HifasSolution, Openbank and LoginType objects, each built one per map element. warpper fills
 * each part on its own, so a missing key affects only its own field.
 */
package com.torritix.livebot.jsfund.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InitialFace extends AbstractFace {
	private List logintypes;
	private WeekProfit weekprofit;
	private String identityurl;
	private List hifasSolutions;
	private List openbanks;

	public WeekProfit getWeekprofit() {
		return weekprofit;
	}

	public void setWeekprofit(WeekProfit weekprofit) {
		this.weekprofit = weekprofit;
	}

	public String getIdentityurl() {
		return identityurl;
	}

	public void setIdentityurl(String identityurl) {
		this.identityurl = identityurl;
	}

	public List getLogintypes() {
		return logintypes;
	}

	public void setLogintypes(List logintypes) {
		this.logintypes = logintypes;
	}

	public List getHifasSolutions() {
		return hifasSolutions;
	}

	public void setHifasSolutions(List hifasSolutions) {
		this.hifasSolutions = hifasSolutions;
	}

	public List getOpenbanks() {
		return openbanks;
	}

	public void setOpenbanks(List openbanks) {
		this.openbanks = openbanks;
	}

	public InitialFace(Map map) {
		super(map);
	}

	@Override
	public void warpper(Map map) throws Exception {
		identityurl = warpperString(map, "identityurl");

		// weekprofit arrives as a list, but only its first element is used. When the list is
		// absent or empty, the field stays null.
		List li = (List) map.get("weekprofit");
		if (li != null && !li.isEmpty()) {
			this.weekprofit = new WeekProfit((Map) li.get(0));
		}

		// Each of the three lists is created before its key is read, so an absent key yields an
		// empty list. The reply keys hifasprod and logintype differ from the field names
		// hifasSolutions and logintypes.
		hifasSolutions = new ArrayList();
		List solutionList = (List) map.get("hifasprod");
		if (solutionList != null) {
			for (int i = 0; i < solutionList.size(); i++) {
				Map item = (Map) solutionList.get(i);
				HifasSolution solution = new HifasSolution(item);
				hifasSolutions.add(solution);
			}
		}

		openbanks = new ArrayList();
		List bankList = (List) map.get("openbanks");
		if (bankList != null) {
			for (int i = 0; i < bankList.size(); i++) {
				Map item = (Map) bankList.get(i);
				Openbank bank = new Openbank(item);
				openbanks.add(bank);
			}
		}

		logintypes = new ArrayList();
		List loginTypeList = (List) map.get("logintype");
		if (loginTypeList != null) {
			for (int i = 0; i < loginTypeList.size(); i++) {
				Map item = (Map) loginTypeList.get(i);
				LoginType loginType = new LoginType(item);
				logintypes.add(loginType);
			}
		}
	}
}
