/*
 * Unpacks an initialization response map into three URL strings and six lists of typed items. Each
 * list is built from a list of sub-maps by the matching item class. warpper replaces every list
 * with a fresh ArrayList, so once it finishes none of them is null; a missing key just leaves that
 * list empty. Elements are cast to Map one at a time, and each item class reads its own fields
 * from its sub-map.
 */
package com.torritix.livebot.jsfund.model;

import com.torritix.livebot.jsfund.models.AbstractFace;
import com.torritix.livebot.jsfund.models.HifasSolution;
import com.torritix.livebot.jsfund.models.LoginType;
import com.torritix.livebot.jsfund.models.WeekProfit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Initial extends AbstractFace {
	/**
	 * The lists are raw. After warpper they hold LoginType, WeekProfit, HifasSolution, Openbanks,
	 * Protocol and RedeemLimit objects, in the order the fields are declared here.
	 */
	private List logintypes;

	private List weekprofit;
	private String identityurl;
	/**
	 * Filled from the response key hifasprod, not from a key matching the field name.
	 */
	private List hifasSolutions;
	private List openbanks;
	private List protocollist;
	private String bankimgurlprefix;
	private String bankimgurlsuffix;
	private List redeemlimit;

	public List getRedeemlimit() {
		return redeemlimit;
	}

	public void setRedeemlimit(List redeemlimit) {
		this.redeemlimit = redeemlimit;
	}

	public String getBankimgurlsuffix() {
		return bankimgurlsuffix;
	}

	public void setBankimgurlsuffix(String bankimgurlsuffix) {
		this.bankimgurlsuffix = bankimgurlsuffix;
	}

	public List getProtocollist() {
		return protocollist;
	}

	public void setProtocollist(List protocollist) {
		this.protocollist = protocollist;
	}

	public String getBankimgurlprefix() {
		return bankimgurlprefix;
	}

	public void setBankimgurlprefix(String bankimgurlprefix) {
		this.bankimgurlprefix = bankimgurlprefix;
	}

	public List getWeekprofit() {
		return weekprofit;
	}

	public void setWeekprofit(List weekprofit) {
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

	public Initial(Map data) {
		super(data);
	}

	/**
	 * The lists are rebuilt in a fixed order. An element that is not a Map throws
	 * ClassCastException there and stops the lists after it from being rebuilt.
	 */
	public void warpper(Map data) throws Exception {
		identityurl = warpperString(data, "identityurl");
		bankimgurlprefix = warpperString(data, "bankimgurlprefix");
		bankimgurlsuffix = warpperString(data, "bankimgurlsuffix");

		// Example: with two maps under weekprofit and no openbanks key, weekprofit ends up with
		// two WeekProfit objects and openbanks is an empty list.
		weekprofit = new ArrayList();
		List temp = (List) data.get("weekprofit");
		if (temp != null) {
			for (int i = 0; i < temp.size(); i++) {
				Map tmap = (Map) temp.get(i);
				WeekProfit vo = new WeekProfit(tmap);
				weekprofit.add(vo);
			}
		}

		hifasSolutions = new ArrayList();
		temp = (List) data.get("hifasprod");
		if (temp != null) {
			for (int i = 0; i < temp.size(); i++) {
				Map tmap = (Map) temp.get(i);
				HifasSolution vo = new HifasSolution(tmap);
				hifasSolutions.add(vo);
			}
		}

		openbanks = new ArrayList();
		temp = (List) data.get("openbanks");
		if (temp != null) {
			for (int i = 0; i < temp.size(); i++) {
				Map tmap = (Map) temp.get(i);
				Openbanks vo = new Openbanks(tmap);
				openbanks.add(vo);
			}
		}

		logintypes = new ArrayList();
		// The source key is logintype, singular, while the field is logintypes.
		temp = (List) data.get("logintype");
		if (temp != null) {
			for (int i = 0; i < temp.size(); i++) {
				Map tmap = (Map) temp.get(i);
				LoginType vo = new LoginType(tmap);
				logintypes.add(vo);
			}
		}

		protocollist = new ArrayList();
		temp = (List) data.get("protocollist");
		if (temp != null) {
			for (int i = 0; i < temp.size(); i++) {
				Map tmap = (Map) temp.get(i);
				Protocol vo = new Protocol(tmap);
				protocollist.add(vo);
			}
		}

		redeemlimit = new ArrayList();
		temp = (List) data.get("redeemlimit");
		if (temp != null) {
			for (int i = 0; i < temp.size(); i++) {
				Map tmap = (Map) temp.get(i);
				RedeemLimit vo = new RedeemLimit(tmap);
				redeemlimit.add(vo);
			}
		}
	}
}
