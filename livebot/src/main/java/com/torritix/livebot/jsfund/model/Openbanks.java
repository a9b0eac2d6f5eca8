/*
 * Holds one bank entry, built by Initial from each element of its openbanks list. warpper copies
 * five string fields from the map, each under a key equal to the field name.
 */
package com.torritix.livebot.jsfund.model;

import com.torritix.livebot.jsfund.models.AbstractFace;

import java.util.Map;

public class Openbanks extends AbstractFace {
	private String bankserial;// 银行代码
	private String bankname;// 银行简称
	private String banktel;// 客服电话
	private String bankimgmin;// "icbc_min.png"
	/**
	 * Kept as unparsed text, so any numeric comparison must convert it first.
	 */
	private String oncelimit;// 快速交易单笔限额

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

	public String getBankimgmin() {
		return bankimgmin;
	}

	public void setBankimgmin(String bankimgmin) {
		this.bankimgmin = bankimgmin;
	}

	public String getOncelimit() {
		return oncelimit;
	}

	public void setOncelimit(String oncelimit) {
		this.oncelimit = oncelimit;
	}

	public Openbanks(Map data) {
		super(data);
	}

	public void warpper(Map data) throws Exception {
		bankserial = warpperString(data, "bankserial");
		bankname = warpperString(data, "bankname");
		banktel = warpperString(data, "banktel");
		bankimgmin = warpperString(data, "bankimgmin");
		oncelimit = warpperString(data, "oncelimit");
	}
}
