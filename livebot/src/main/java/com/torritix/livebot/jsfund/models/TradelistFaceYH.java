/*
 * Models the YH account list response: share totals, risk-assessment and declaration flags and
 * limits kept as raw text, plus lists of TradeaccoYH accounts and Share holdings. warpper copies
 * fourteen string keys, then rebuilds both lists, in order, from the maps under tradeaccolist and
 * sharelist. Only getCustrisklevel transforms what it returns; every other getter hands back the
 * stored value unchanged.
 */
package com.torritix.livebot.jsfund.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TradelistFaceYH extends AbstractFace {

	/**
	 * After warpper this holds TradeaccoYH objects.
	 */
	private List tradeaccolist; // Tradeacco列表
	/**
	 * warpper always replaces this with a list, empty when the key is absent; it is still null if
	 * warpper has not completed or if setSharelist(null) was called.
	 */
	private List sharelist; // 份额列表（注意判空）
	private String allavailableshare; // 可用份额总计
	private String iswritelistuser; // 风险测评完毕 “Y”、“有效测评”,“N”、“测评关闭”
	private String subscribetype; // 分红方式(注意判空)
	private String reservationdate; // 风险揭示书是否需要签章 为 true 时显示签章区域(注意判空)
	private String allfundtotalShare; // 基金份额总计
	/**
	 * Stored as the raw code; getCustrisklevel converts it to a label.
	 */
	private String custrisklevel; // 客户风险等级(注意判空) 1, 保守型 2, 稳健型 3, 积极型
	/**
	 * These flags are stored as given; nothing here checks that they are "Y" or "N".
	 */
	private String isrisktip; // 是否需要风险测评 “Y”、“风险测试”,“N”、“未做风险测试”
	private String isstoprestrade; // 是否限制交易 “Y”“N”
	private String declareflag; // 是否需要份额申报 “Y”、,“N”
	private String reservationsuspend1; // 开始产品相关信息（注意判空）
	private String reservationsuspend2; // 结束产品相关信息（注意判空）
	private String reservationfunddate;
	private String firstdecalrelimit; // 首次份额申报金额下限(注意判空)
	private String decalrelimit; // 后续份额申报金额下限(注意判空)

	public String getReservationfunddate() {
		return reservationfunddate;
	}

	public void setReservationfunddate(String reservationfunddate) {
		this.reservationfunddate = reservationfunddate;
	}

	public String getReservationsuspend1() {
		return reservationsuspend1;
	}

	public void setReservationsuspend1(String reservationsuspend1) {
		this.reservationsuspend1 = reservationsuspend1;
	}

	public String getReservationsuspend2() {
		return reservationsuspend2;
	}

	public void setReservationsuspend2(String reservationsuspend2) {
		this.reservationsuspend2 = reservationsuspend2;
	}

	public String getFirstdecalrelimit() {
		return firstdecalrelimit;
	}

	public void setFirstdecalrelimit(String firstdecalrelimit) {
		this.firstdecalrelimit = firstdecalrelimit;
	}

	public String getDecalrelimit() {
		return decalrelimit;
	}

	public void setDecalrelimit(String decalrelimit) {
		this.decalrelimit = decalrelimit;
	}

	public String getIsstoprestrade() {
		return isstoprestrade;
	}

	public void setIsstoprestrade(String isstoprestrade) {
		this.isstoprestrade = isstoprestrade;
	}

	public String getDeclareflag() {
		return declareflag;
	}

	public void setDeclareflag(String declareflag) {
		this.declareflag = declareflag;
	}

	public String getIsrisktip() {
		return isrisktip;
	}

	public void setIsrisktip(String isrisktip) {
		this.isrisktip = isrisktip;
	}

	/**
	 * Converts the stored code to its risk label: "1", "2" and "3" give the three labels listed on
	 * the field, while null or any other text, such as "01" or " 1", gives an empty string. So
	 * setCustrisklevel("2") followed by this getter returns the label, not "2", and the raw code
	 * cannot be read back.
	 */
	public String getCustrisklevel() {
		String rtncustrisklevel = "";
		if(custrisklevel != null){
			if (custrisklevel.equals("1")) {
				rtncustrisklevel = "保守型";
			} else if (custrisklevel.equals("2")) {
				rtncustrisklevel = "稳健型";
			} else if (custrisklevel.equals("3")) {
				rtncustrisklevel = "积极型";
			}
		}
		return rtncustrisklevel;
	}

	public void setCustrisklevel(String custrisklevel) {
		this.custrisklevel = custrisklevel;
	}

	public List getTradeaccolist() {
		return tradeaccolist;
	}

	public void setTradeaccolist(List tradeaccolist) {
		this.tradeaccolist = tradeaccolist;
	}

	public List getSharelist() {
		return sharelist;
	}

	public String getAllavailableshare() {
		return allavailableshare;
	}

	public String getAllfundtotalShare() {
		return allfundtotalShare;
	}

	public void setAllfundtotalShare(String allfundtotalShare) {
		this.allfundtotalShare = allfundtotalShare;
	}

	public void setAllavailableshare(String allavailableshare) {
		this.allavailableshare = allavailableshare;
	}

	public void setSharelist(List sharelist) {
		this.sharelist = sharelist;
	}

	public String getIswritelistuser() {
		return iswritelistuser;
	}

	public void setIswritelistuser(String iswritelistuser) {
		this.iswritelistuser = iswritelistuser;
	}

	public String getSubscribetype() {
		return subscribetype;
	}

	public void setSubscribetype(String subscribetype) {
		this.subscribetype = subscribetype;
	}

	public String getReservationdate() {
		return reservationdate;
	}

	public void setReservationdate(String reservationdate) {
		this.reservationdate = reservationdate;
	}

	public TradelistFaceYH(Map map) {
		super(map);
	}

	/**
	 * Reads all scalar keys before either list, so a bad list element cannot prevent the flags
	 * from being set.
	 */
	public void warpper(Map map) throws Exception {

		allavailableshare = warpperString(map, "allavailableshare");
		allfundtotalShare = warpperString(map, "allfundtotalShare");
		iswritelistuser = warpperString(map, "iswritelistuser");
		subscribetype = warpperString(map, "subscribetype");
		reservationdate = warpperString(map, "reservationdate");
		custrisklevel = warpperString(map, "custrisklevel");
		isrisktip = warpperString(map, "isrisktip");
		isstoprestrade = warpperString(map, "isstoprestrade");
		declareflag = warpperString(map, "declareflag");
		reservationsuspend1 = warpperString(map, "reservationsuspend1");
		reservationsuspend2 = warpperString(map, "reservationsuspend2");
		firstdecalrelimit = warpperString(map, "firstdecalrelimit");
		decalrelimit = warpperString(map, "decalrelimit");
		reservationfunddate = warpperString(map, "reservationfunddate");

		// A fresh list is made on each call, empty if the key is missing. Each element is cast to
		// Map, so a non-Map element throws ClassCastException and leaves sharelist as it was.
		tradeaccolist = new ArrayList();
		List list = (List) map.get("tradeaccolist");
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Map item = (Map) list.get(i);
				// A null entry still adds an object: TradeaccoYH's constructor catches the failure
				// from warpper and leaves its fields null.
				TradeaccoYH acc = new TradeaccoYH(item);
				tradeaccolist.add(acc);
			}
		}

		sharelist = new ArrayList();
		list = (List) map.get("sharelist");
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Map item = (Map) list.get(i);
				Share share = new Share(item);
				sharelist.add(share);
			}
		}
	}

}
