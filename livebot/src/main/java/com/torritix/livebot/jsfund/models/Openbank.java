/*
 * Describes one bank by its serial, name and telephone, all read as strings; InitialFace builds
 * one of these for each element of its openbanks list.
 */
package com.torritix.livebot.jsfund.models;

import java.util.Map;

public class Openbank extends AbstractFace {
	private String bankserial;
	private String bankname;
	private String banktel;

	public String getBankserial() {
		return bankserial;
	}

	public void setBankserial(String bankserial) {
		this.bankserial = bankserial;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getBanktel() {
		return banktel;
	}

	public void setBanktel(String banktel) {
		this.banktel = banktel;
	}

	/**
	 * Takes one element map of the openbanks list, not a whole reply.
	 */
	public Openbank(Map map) {
		super(map);
	}

	@Override
	public void warpper(Map map) throws Exception {
		bankserial = warpperString(map, "bankserial");
		bankname = warpperString(map, "bankname");
		banktel = warpperString(map, "banktel");
	}
}
