/*
 * Holds the outcome of a submitted request, copied out of a response map by warpper. Each text
 * field is read by warpperString under a key equal to its own name. The only nested value is an
 * OrderState built from a sub-map. The constructor just hands the map to AbstractFace.
 */
package com.torritix.livebot.jsfund.model;

import com.torritix.livebot.jsfund.models.AbstractFace;
import com.torritix.livebot.jsfund.models.OrderState;

import java.util.Map;

public class Declare extends AbstractFace {

	private String resultdesc;// 返回结果描述
	private String requestno;// 受理流水号
	private String requestdate;// 申请日期yyyyMMdd

	private String requesttime;// 申请时间HHmmss
	private String requestbala;// 申请金额
	/**
	 * Stays null when the response has no orderstate entry, because warpper builds it only from a
	 * present sub-map.
	 */
	private OrderState orderstate;
	private String needreloadcardlist;
	private String incomestartday;
	private String incomedisplayday;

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

	public String getIncomestartday() {
		return incomestartday;
	}

	public void setIncomestartday(String incomestartday) {
		this.incomestartday = incomestartday;
	}

	public String getIncomedisplayday() {
		return incomedisplayday;
	}

	public void setIncomedisplayday(String incomedisplayday) {
		this.incomedisplayday = incomedisplayday;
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

	public String getRequestbala() {
		return requestbala;
	}

	public void setRequestbala(String requestbala) {
		this.requestbala = requestbala;
	}

	public OrderState getOrderstate() {
		return orderstate;
	}

	public void setOrderstate(OrderState orderstate) {
		this.orderstate = orderstate;
	}

	public String getNeedreloadcardlist() {
		return needreloadcardlist;
	}

	public void setNeedreloadcardlist(String needreloadcardlist) {
		this.needreloadcardlist = needreloadcardlist;
	}

	public Declare(Map data) {
		super(data);
	}

	/**
	 * The raw map is printed to standard output before any field is read, so every call logs the
	 * full response.
	 */
	public void warpper(Map data) throws Exception {
		System.out.println(data);
		resultdesc = warpperString(data, "resultdesc");
		requestno = warpperString(data, "requestno");
		requestdate = warpperString(data, "requestdate");
		requesttime = warpperString(data, "requesttime");
		incomedisplayday = warpperString(data, "incomedisplayday");
		incomestartday = warpperString(data, "incomestartday");
		requestbala = warpperString(data, "requestbala");
		// When orderstate is present it must itself be a Map; any other value type throws
		// ClassCastException and leaves needreloadcardlist unread.
		Map value = (Map) data.get("orderstate");
		if (value != null) {
			orderstate = new OrderState(value);
		}
		needreloadcardlist = warpperString(data, "needreloadcardlist");
	}

}
