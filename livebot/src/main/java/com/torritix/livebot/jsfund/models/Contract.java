/*
 * Describes one contract on a trade account as returned by a primary-market query. The constructor
 * passes the source map to Warpperable, and warpper copies twenty-two same-named keys into typed
 * fields. Strings go through warpperString, status, hassigned and fixday through warpperInteger,
 * money amounts through warpperBigDecimal, and navdate through warpperDate with a fixed pattern.
 * Because the class is Serializable, its field set and serialVersionUID define the stored shape of
 * an instance.
 */
package com.torritix.livebot.jsfund.models;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

/**
 * 一级市场查询所得到的信息
 */
public class Contract extends Warpperable implements Serializable {
    /**
     * Fixed id for Java serialization. If it is changed, reading back a Contract serialized under
     * the old id fails with InvalidClassException.
     */
    private static final long serialVersionUID = -6325567728408231293L;

    public String getContractid() {
        return contractid;
    }

    public void setContractid(String contractid) {
        this.contractid = contractid;
    }

    /** 交易账号 */
    private String tradeacco;

    public String getTradeacco() {
        return tradeacco;
    }

    public void setTradeacco(String tradeacco) {
        this.tradeacco = tradeacco;
    }

    public String getSolutionid() {
        return solutionid;
    }

    public void setSolutionid(String solutionid) {
        this.solutionid = solutionid;
    }

    /**
     * contractid and solutionid are plain strings with no format check. A solutionid also appears
     * on HifasSolution, which can hold a Contract through setContract.
     */
    private String contractid;
    private String solutionid;
    /** 方案名称 */
    private String solutionname;
    /** 签约时间 */
    private String requestdate;
    /** 委托状态代码 */
    private int status;
    /** 委托状态代码文本 */
    private String statustext;

    public String getSolutionname() {
        return solutionname;
    }

    public void setSolutionname(String solutionname) {
        this.solutionname = solutionname;
    }

    public String getRequestdate() {
        return requestdate;
    }

    public void setRequestdate(String requestdate) {
        this.requestdate = requestdate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatustext() {
        return statustext;
    }

    public void setStatustext(String statustext) {
        this.statustext = statustext;
    }

    private String capitalmode;// 资金账户类型

    public String getCapitalmode() {
        return capitalmode;
    }

    public void setCapitalmode(String capitalmode) {
        this.capitalmode = capitalmode;
    }

    private String subcapitalmode;// 子资金账户类型附属代码
    private String bankno;// 开户银行代码
    private String bankname;// 开户行名称
    private String bankacco;// 银行账号
    /**
     * status, hassigned and fixday are primitive ints, so they read 0 until assigned, and a 0 read
     * back cannot be told apart from a received zero.
     */
    private int hassigned;// 是否签约
    /**
     * fixamt and the three totals use BigDecimal so money values stay exact decimals. Compare them
     * with compareTo, because equals also checks scale, so 2.0 and 2.00 are not equal.
     */
    private BigDecimal fixamt;// 定投限额(money)
    private String fixfreq;// 定投周期
    private int fixday;// 定投日:周定投时为星期几;月定投时为几号的日期
    private String fixprotocol;// 定投协议
    /**
     * navdate is the only Date field and the only value parsed with an explicit pattern. Every
     * other date-like value, such as requestdate, stays an unparsed String.
     */
    private Date navdate;
    private BigDecimal totalasset;// 总资产
    private BigDecimal totalmarket;// 总市值
    private BigDecimal totalincome;// 总收益
    private String origtradeacco;//原交易账号

    public String getOrigtradeacco() {
        return origtradeacco;
    }

    public void setOrigtradeacco(String origtradeacco) {
        this.origtradeacco = origtradeacco;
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

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankacco() {
        return bankacco;
    }

    public void setBankacco(String bankacco) {
        this.bankacco = bankacco;
    }

    public int getHassigned() {
        return hassigned;
    }

    public void setHassigned(int hassigned) {
        this.hassigned = hassigned;
    }

    public BigDecimal getFixamt() {
        return fixamt;
    }

    public void setFixamt(BigDecimal fixamt) {
        this.fixamt = fixamt;
    }

    public String getFixfreq() {
        return fixfreq;
    }

    public void setFixfreq(String fixfreq) {
        this.fixfreq = fixfreq;
    }

    public int getFixday() {
        return fixday;
    }

    public void setFixday(int fixday) {
        this.fixday = fixday;
    }

    public String getFixprotocol() {
        return fixprotocol;
    }

    public void setFixprotocol(String fixprotocol) {
        this.fixprotocol = fixprotocol;
    }

    public Date getNavdate() {
        return navdate;
    }

    public void setNavdate(Date navdate) {
        this.navdate = navdate;
    }

    public BigDecimal getTotalasset() {
        return totalasset;
    }

    public void setTotalasset(BigDecimal totalasset) {
        this.totalasset = totalasset;
    }

    public BigDecimal getTotalmarket() {
        return totalmarket;
    }

    public void setTotalmarket(BigDecimal totalmarket) {
        this.totalmarket = totalmarket;
    }

    public BigDecimal getTotalincome() {
        return totalincome;
    }

    public void setTotalincome(BigDecimal totalincome) {
        this.totalincome = totalincome;
    }

    public Contract(Map map) {
        super(map);
    }

    /**
     * Reads keys in groups: contract identity and status, then the funding account and bank
     * details, then the fixed-investment settings, then the valuation date and totals, and last
     * the original trade account. Every key name equals its field name, so a new field needs a
     * matching call here using the helper for its type.
     */
    @Override
    public void warpper(Map map) throws Exception {
        this.contractid = this.warpperString(map, "contractid");
        this.tradeacco = this.warpperString(map, "tradeacco");
        this.solutionid = this.warpperString(map, "solutionid");
        this.solutionname = this.warpperString(map, "solutionname");
        this.requestdate = this.warpperString(map, "requestdate");
        this.status = this.warpperInteger(map, "status");
        this.statustext = this.warpperString(map, "statustext");

        this.capitalmode = this.warpperString(map, "capitalmode");
        this.subcapitalmode = this.warpperString(map, "subcapitalmode");
        this.bankno = this.warpperString(map, "bankno");
        this.bankname = this.warpperString(map, "bankname");
        this.bankacco = this.warpperString(map, "bankacco");

        this.hassigned = this.warpperInteger(map, "hassigned");
        this.fixamt = this.warpperBigDecimal(map, "fixamt");
        this.fixfreq = this.warpperString(map, "fixfreq");
        this.fixday = this.warpperInteger(map, "fixday");
        this.fixprotocol = this.warpperString(map, "fixprotocol");

        // The pattern yyyyMMdd tells warpperDate to expect eight digits with no separators: four
        // for the year, then two each for month and day.
        this.navdate = this.warpperDate(map, "navdate", "yyyyMMdd");
        this.totalasset = this.warpperBigDecimal(map, "totalasset");
        this.totalmarket = this.warpperBigDecimal(map, "totalmarket");
        this.totalincome = this.warpperBigDecimal(map, "totalincome");
        this.origtradeacco= this.warpperString(map,"origtradeacco");
    }

}
