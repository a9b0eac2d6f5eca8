/*
 * Holds one record of a paged query reply; QueryFaceYH builds one for each recordlist element.
 * warpper reads the bank, amount, state and operation fields as strings, and reads the request
 * date and time as Date values parsed with fixed patterns. It extends Warpperable rather than
 * AbstractFace and is Serializable, so serialVersionUID must stay unchanged for objects serialized
 * earlier to keep deserializing.
 */
package com.torritix.livebot.jsfund.models;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class RecordYH extends Warpperable implements Serializable {
	private static final long serialVersionUID = -2553583226960695828L;
	private String bank;
	private String bankname;
	private String requestno;
	private Date requestdate;
	private Date requesttime;
	private String fundcode;
	private String requestbala;
	private String state;
	private String statedesc;
	private String opration;
	private String confirmbala;

	public void setRequestbala(String requestbala) {
		this.requestbala = requestbala;
	}

	public String getConfirmbala() {
		return confirmbala;
	}

	public void setConfirmbala(String confirmbala) {
		this.confirmbala = confirmbala;
	}

	public Date getRequestdate() {
		return requestdate;
	}

	public void setRequestdate(Date requestdate) {
		this.requestdate = requestdate;
	}

	public Date getRequesttime() {
		return requesttime;
	}

	public void setRequesttime(Date requesttime) {
		this.requesttime = requesttime;
	}

	/**
	 * A static accessor for the serialization constant; its value is the same for every instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getFundcode() {
		return fundcode;
	}

	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStatedesc() {
		return statedesc;
	}

	public void setStatedesc(String statedesc) {
		this.statedesc = statedesc;
	}

	public String getOpration() {
		return opration;
	}

	public void setOpration(String opration) {
		this.opration = opration;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getRequestno() {
		return requestno;
	}

	public void setRequestno(String requestno) {
		this.requestno = requestno;
	}

	public RecordYH(Map map) throws Exception {
		super(map);
	}

	public String getRequestbala() {
		return requestbala;
	}

	@Override
	public void warpper(Map map) throws Exception {
		bank = warpperString(map, "bank");
		bankname = warpperString(map, "bankname");
		// requestbala and confirmbala stay strings here, whereas RedeemFace reads requestbala as a
		// BigDecimal.
		requestbala = warpperString(map, "requestbala");
		// requestdate uses the eight-character pattern of year, month and day. requesttime adds
		// hours, minutes and seconds, fourteen characters in all, so each key must arrive in its
		// own format.
		requestdate = warpperDate(map, "requestdate", "yyyyMMdd");
		requestno = warpperString(map, "requestno");
		requesttime = warpperDate(map, "requesttime", "yyyyMMddHHmmss");
		fundcode = warpperString(map, "fundcode");
		state = warpperString(map, "state");
		statedesc = warpperString(map, "statedesc");
		opration = warpperString(map, "opration");
		confirmbala = warpperString(map, "confirmbala");
	}
}
