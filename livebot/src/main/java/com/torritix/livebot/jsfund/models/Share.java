/*
 * Describes one fund holding: total and available shares, share type, fund type, income, trading
 * account and fund code, all read from a map as strings by warpper. It extends Warpperable and
 * implements Serializable.
 */
package com.torritix.livebot.jsfund.models;

import java.io.Serializable;
import java.util.Map;

public class Share extends Warpperable implements Serializable {
	/**
	 * A fixed version id for Java serialization; changing it stops Share objects serialized
	 * earlier from deserializing.
	 */
	private static final long serialVersionUID = -3491219694439664745L;
	private String totalshare;
	private String sharetype;
	private String fundtype;
	private String availableshare;
	private String income;
	private String tradeacco;
	private String fundcode;

	public String getTotalshare() {
		return totalshare;
	}

	public void setTotalshare(String totalshare) {
		this.totalshare = totalshare;
	}

	public String getSharetype() {
		return sharetype;
	}

	public void setSharetype(String sharetype) {
		this.sharetype = sharetype;
	}

	public String getFundtype() {
		return fundtype;
	}

	public void setFundtype(String fundtype) {
		this.fundtype = fundtype;
	}

	public String getAvailableshare() {
		return availableshare;
	}

	public void setAvailableshare(String availableshare) {
		this.availableshare = availableshare;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getTradeacco() {
		return tradeacco;
	}

	public void setTradeacco(String tradeacco) {
		this.tradeacco = tradeacco;
	}

	public String getFundcode() {
		return fundcode;
	}

	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}

	public Share(Map map) throws Exception {
		super(map);
	}

	@Override
	public void warpper(Map map) throws Exception {
		// Share counts and income stay strings, so callers that compare or add them must parse
		// them first, for example to BigDecimal to avoid rounding.
		totalshare = warpperString(map, "totalshare");
		sharetype = warpperString(map, "sharetype");
		fundtype = warpperString(map, "fundtype");
		availableshare = warpperString(map, "availableshare");
		income = warpperString(map, "income");
		tradeacco = warpperString(map, "tradeacco");
		fundcode = warpperString(map, "fundcode");
	}
}
