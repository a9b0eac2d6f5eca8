/*
 * One transaction record in a query page, built by QueryFaceNew from each recordlist entry. Unlike
 * the AbstractFace classes, it extends Warpperable, is Serializable, and its constructor declares
 * Exception. warpper fills ten string fields with warpperString and the amount with
 * warpperBigDecimal, each under a key equal to the field name. That makes requestbala the only
 * non-text value.
 */
package com.torritix.livebot.jsfund.model;

import com.torritix.livebot.jsfund.models.Warpperable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

public class RecordNew extends Warpperable implements Serializable {
	/**
	 * A fixed serial id keeps stored copies readable across recompiles, as long as the field
	 * changes stay compatible with Java serialization.
	 */
	private static final long serialVersionUID = -2553583226960695828L;

	private String bankacco;// 银行卡号
	private String bankname; // 银行名称,
	private BigDecimal requestbala;// 申请总金额,
	private String requestdate; // 申请日期yyyyMMdd
	private String requestno; // 申请流水号
	private String requesttime; // 申请时间HHmmss
	private String fundcode; // 基金代码,
	/**
	 * Compared as text, so checks against the listed codes must use strings such as "0", not ints.
	 */
	private String state;// 交易状态 0-有效,1-无效,2-注销,
	private String statedesc;// 基金交易状态描述,
	/**
	 * The field and its map key are both spelled opration. Renaming the field must keep the key
	 * string in warpper unchanged.
	 */
	private String opration; // 可修改/撤单标志 0-不可 ,1-可以 ,
	private String fundname;// 基金名称

	public String getFundname() {
		return fundname;
	}

	public void setFundname(String fundname) {
		this.fundname = fundname;
	}

	public String getRequestdate() {
		return requestdate;
	}

	public void setRequestdate(String requestdate) {
		this.requestdate = requestdate;
	}

	public String getRequesttime() {
		return requesttime;
	}

	public void setRequesttime(String requesttime) {
		this.requesttime = requesttime;
	}

	/**
	 * A static accessor for the serialization id; it reads no instance state.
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

	public String getBankacco() {
		return bankacco;
	}

	public void setBankacco(String bankacco) {
		this.bankacco = bankacco;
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

	public RecordNew(Map data) throws Exception {
		super(data);
	}

	public void warpper(Map data) throws Exception {
		bankacco = warpperString(data, "bankacco");
		bankname = warpperString(data, "bankname");
		// Only the amount goes through warpperBigDecimal, so it keeps exact decimal digits instead
		// of binary floating-point rounding.
		requestbala = warpperBigDecimal(data, "requestbala");
		requestdate = warpperString(data, "requestdate");
		requestno = warpperString(data, "requestno");
		requesttime = warpperString(data, "requesttime");
		fundcode = warpperString(data, "fundcode");
		fundname = warpperString(data, "fundname");
		state = warpperString(data, "state");
		statedesc = warpperString(data, "statedesc");
		opration = warpperString(data, "opration");
	}
}
