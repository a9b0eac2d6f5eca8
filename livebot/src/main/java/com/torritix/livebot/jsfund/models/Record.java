/*
 * Holds one request row read from a Map. warpper copies each key into the field of the same name,
 * turning requestbala into a BigDecimal and both date keys into Date values with their own
 * patterns. The constructor only passes the map to Warpperable's constructor, and the getters and
 * setters expose the fields without checks.
 */
package com.torritix.livebot.jsfund.models;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

/**
 * The fixed serialVersionUID keeps serialized forms readable across compatible field changes.
 * Changing it makes earlier serialized Record objects unreadable.
 */
public class Record extends Warpperable implements Serializable {
	private static final long serialVersionUID = -2553583226960695828L;
	private String bank;
	private String bankname;
	private String requestno;
	private Date requestdate;
	private Date requesttime;
	private String fundcode;
	private BigDecimal requestbala;
	private String state;
	private String statedesc;
	/**
	 * Named exactly after its map key, opration, which warpper looks up under that spelling.
	 */
	private String opration;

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
	 * Static, so it returns the same constant for every instance and for RecordYH's equal value.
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

	public BigDecimal getRequestbala() {
		return requestbala;
	}

	public void setRequestbala(BigDecimal requestbala) {
		this.requestbala = requestbala;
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

	/**
	 * Declares throws Exception, unlike the face constructors, so code that builds a Record must
	 * handle or pass on the exception.
	 */
	public Record(Map map) throws Exception {
		super(map);
	}

	@Override
	public void warpper(Map map) throws Exception {
		// Each read fills one field from its own key and depends on no other, so the order of
		// these lines does not matter.
		bank = warpperString(map, "bank");
		bankname = warpperString(map, "bankname");
		// requestbala is a BigDecimal here, while RecordYH keeps the same key as a string.
		requestbala = warpperBigDecimal(map, "requestbala");
		// requestdate keeps only the day. The time of day is read separately from requesttime with
		// its own pattern.
		requestdate = warpperDate(map, "requestdate", "yyyyMMdd");
		requestno = warpperString(map, "requestno");
		// The 14-digit pattern yyyyMMddHHmmss gives requesttime a full timestamp, while
		// requestdate above uses the 8-digit day pattern.
		requesttime = warpperDate(map, "requesttime", "yyyyMMddHHmmss");
		fundcode = warpperString(map, "fundcode");
		state = warpperString(map, "state");
		statedesc = warpperString(map, "statedesc");
		opration = warpperString(map, "opration");
	}
}
