/*
 * Holds a redemption reply: the result description, request number, return bank and fund code as
 * strings, the request date and time as Date values, and the requested amount as a BigDecimal.
 */
package com.torritix.livebot.jsfund.models;

import com.torritix.livebot.jsfund.Utils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

public class RedeemFace extends AbstractFace {
	private String resultdesc;
	private String requestno;
	private String returnbank;
	private String fundcode;
	private Date requestdate;
	private Date requesttime;
	private BigDecimal requestbala;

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

	public BigDecimal getRequestbala() {
		return requestbala;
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

	public RedeemFace(Map map) {
		super(map);
	}

	@Override
	public void warpper(Map map) throws Exception {
		resultdesc = warpperString(map, "resultdesc");
		requestno = warpperString(map, "requestno");
		returnbank = warpperString(map, "returnbank");
		fundcode = warpperString(map, "fundcode");
		// Dates are read as strings first and then converted by Utils.string2Date, with an
		// eight-character date pattern and a fourteen-character date-time pattern. What happens on
		// a missing or malformed value depends on those helpers.
		requestdate = Utils.string2Date(warpperString(map, "requestdate"), "yyyyMMdd");
		requesttime = Utils.string2Date(warpperString(map, "requesttime"), "yyyyMMddHHmmss");
		// BigDecimal keeps the amount exact, so sums and comparisons avoid floating-point
		// rounding.
		requestbala = warpperBigDecimal(map, "requestbala");
	}
}
