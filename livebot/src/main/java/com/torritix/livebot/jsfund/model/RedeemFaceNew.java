/*
 * Holds the result of a redemption request read from a response map. The result description,
 * acceptance number, return bank card, fund code, and request date and time are strings, and the
 * amount is a BigDecimal. warpper reads each field under a key equal to its name.
 */
package com.torritix.livebot.jsfund.model;

import com.torritix.livebot.jsfund.models.AbstractFace;

import java.math.BigDecimal;
import java.util.Map;

public class RedeemFaceNew extends AbstractFace {

	private String resultdesc; // 申请结果描述
	private String requestno; // 受理流水号
	private BigDecimal requestbala; // 申请金额,金额不保留小数,
	private String returnbank;// 返回银行卡,
	private String fundcode;//基金代码

	private String requestdate; // 申请日期yyyyMMdd
	private String requesttime; // 申请时间HHmmss

	public String getResultdesc() {
		return resultdesc;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public String getRequestno() {
		return requestno;
	}

	public void setRequestno(String requestno) {
		this.requestno = requestno;
	}

	public BigDecimal getRequestbala() {
		return requestbala;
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

	public void setRequestbala(BigDecimal requestbala) {
		this.requestbala = requestbala;
	}

	public String getReturnbank() {
		return returnbank;
	}

	public void setReturnbank(String returnbank) {
		this.returnbank = returnbank;
	}


	public String getFundcode() {
		return fundcode;
	}

	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}

	public RedeemFaceNew(Map data) {
		super(data);
	}

	/**
	 * The amount is read last. If a helper throws Exception, the fields after it stay unset while
	 * the earlier ones keep their new values.
	 */
	public void warpper(Map data) throws Exception {
		resultdesc = warpperString(data, "resultdesc");
		requestno = warpperString(data, "requestno");
		returnbank = warpperString(data, "returnbank");
		fundcode = warpperString(data, "fundcode");
		requestdate=warpperString(data,"requestdate");
		requesttime=warpperString(data,"requesttime");
		requestbala = warpperBigDecimal(data, "requestbala");
	}
}
