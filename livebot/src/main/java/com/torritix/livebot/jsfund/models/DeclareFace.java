/*
 * Holds the reply to a submitted request. warpper reads the result text, request number, date,
 * time and amount as strings, builds a nested OrderState from the orderstate sub-map when one is
 * present, and reads the flag for reloading the bank card list.
 */
package com.torritix.livebot.jsfund.models;

import java.util.Map;

public class DeclareFace extends AbstractFace {
	/** 返回说明 */
	private String resultdesc;
	/** 申请编号 */
	private String requestno;
	/** 委托日期 */
	private String requestdate;
	/** 委托时间 */
	private String requesttime;
	/** 委托金额 */
	private String requestbala;

	/** 委托状态 */
	private OrderState orderstate;

	/** 是否需要更新银行卡列表 */
	private String needreloadcardlist;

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

	public DeclareFace(Map map) {
		super(map);
	}

	@Override
	public void warpper(Map map) throws Exception {
        System.out.println(map);
		this.resultdesc = this.warpperString(map, "resultdesc");
		this.requestno = this.warpperString(map, "requestno");
		this.requestdate = this.warpperString(map, "requestdate");
		this.requesttime = this.warpperString(map, "requesttime");
		// requestbala stays a String here, unlike the BigDecimal request amounts in HifasBuy and
		// HisbuyFace, so arithmetic on it needs a parse first.
		this.requestbala = this.warpperString(map, "requestbala");
		// The orderstate value must itself be a Map, since any other type makes this cast throw
		// ClassCastException. A missing key leaves orderstate unchanged, which is null unless
		// setOrderstate ran before, so callers must check it before use.
		Map os = (Map) map.get("orderstate");
		if (os != null)
			this.orderstate = new OrderState(os);
		this.needreloadcardlist = this.warpperString(map, "needreloadcardlist");
	}

}
