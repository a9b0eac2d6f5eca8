/*
 * Models one bank-card trade account record read from a loosely typed map, with a getter and
 * setter for each field. The constructor hands the map to Warpperable, whose constructor runs
 * warpper before this class's constructor body. warpper copies sixteen keys as strings, while
 * totalamount and share stay null until a caller sets them. Any exception while reading is logged
 * by Warpperable, so a bad map still yields an object whose unread fields are null.
 */
package com.torritix.livebot.jsfund.models;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

public class Tradeacco extends Warpperable implements Serializable {

	/**
	 * A fixed serialization version, so editing fields does not by itself change the version that
	 * deserialization checks.
	 */
	private static final long serialVersionUID = 7959220051685501250L;
	private String ispayable; // 是否可支付
    private String subcapitalmode; // 加挂张号的转入方式
    private String bankno; // 银行代码
    private String banktype; // 银行类型
    private String tradeacco; // 交易账号
    private String cardno; // 银行卡号
    private String acconame; // 户名
    private String mainflag; // 主账号标识
    private String bankname; // 银行名称
    private String cdcard; // 卡折标识
    private String bankacco; // 银行账号
    private String netno; // 交易插入点
    private String custtype; // 客户类型--0:个人；1:机构
    private String capitalmode; // 充值方式
    private String ismmfb; // 是否货币基金
    /**
     * Not read by warpper, so it stays null until setTotalamount is called, unlike values read
     * through warpperBigDecimal, which default to zero.
     */
    private BigDecimal totalamount; // 交易卡号金额
    /**
     * Also not filled from the map; a response's share list is built separately, for example by
     * TradelistFace into its own sharelist.
     */
    private Share share; // 基金份额集合
    private String israpidredeem; // 是否可快赎

    public String getIsrapidredeem() {
        return israpidredeem;
    }

    public void setIsrapidredeem(String israpidredeem) {
        this.israpidredeem = israpidredeem;
    }

    public BigDecimal getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(BigDecimal totalamount) {
        this.totalamount = totalamount;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public String getIspayable() {
        return ispayable;
    }

    public void setIspayable(String ispayable) {
        this.ispayable = ispayable;
    }

    public String getSubcapitalmode() {
        return subcapitalmode;
    }

    public void setSubcapitalmode(String subcapitalmode) {
        this.subcapitalmode = subcapitalmode;
    }

    public String getBankno() {
        return bankno;
    }

    public void setBankno(String bankno) {
        this.bankno = bankno;
    }

    public String getBanktype() {
        return banktype;
    }

    public void setBanktype(String banktype) {
        this.banktype = banktype;
    }

    public String getTradeacco() {
        return tradeacco;
    }

    public void setTradeacco(String tradeacco) {
        this.tradeacco = tradeacco;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getAcconame() {
        return acconame;
    }

    public void setAcconame(String acconame) {
        this.acconame = acconame;
    }

    public String getMainflag() {
        return mainflag;
    }

    public void setMainflag(String mainflag) {
        this.mainflag = mainflag;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getCdcard() {
        return cdcard;
    }

    public void setCdcard(String cdcard) {
        this.cdcard = cdcard;
    }

    public String getBankacco() {
        return bankacco;
    }

    public void setBankacco(String bankacco) {
        this.bankacco = bankacco;
    }

    public String getNetno() {
        return netno;
    }

    public void setNetno(String netno) {
        this.netno = netno;
    }

    public String getCusttype() {
        return custtype;
    }

    public void setCusttype(String custtype) {
        this.custtype = custtype;
    }

    public String getCapitalmode() {
        return capitalmode;
    }

    public void setCapitalmode(String capitalmode) {
        this.capitalmode = capitalmode;
    }

    /**
     * warpper has already run inside super(map) when this body starts; a field initializer added
     * to the class would run after it and overwrite the value read from the map.
     */
    public Tradeacco(Map map) {
        super(map);
    }

    public String getIsmmfb() {
        return ismmfb;
    }

    public void setIsmmfb(String ismmfb) {
        this.ismmfb = ismmfb;
    }

    /**
     * Reads each key through warpperString, so a number 1 stored under ispayable becomes "1" and
     * an absent key gives null. Calling it again on an instance overwrites all sixteen fields,
     * setting to null those whose keys are missing, while totalamount and share keep their values.
     */
    public void warpper(Map map) throws Exception {
        ispayable = warpperString(map, "ispayable");
        subcapitalmode = warpperString(map, "subcapitalmode");
        bankno = warpperString(map, "bankno");
        banktype = warpperString(map, "banktype");
        tradeacco = warpperString(map, "tradeacco");
        cardno = warpperString(map, "cardno");
        acconame = warpperString(map, "acconame");
        mainflag = warpperString(map, "mainflag");
        bankname = warpperString(map, "bankname");
        cdcard = warpperString(map, "cdcard");
        bankacco = warpperString(map, "bankacco");
        netno = warpperString(map, "netno");
        custtype = warpperString(map, "custtype");
        capitalmode = warpperString(map, "capitalmode");
        ismmfb = warpperString(map, "ismmfb");
        israpidredeem = warpperString(map, "israpidredeem");
    }

}
