/*
 * Represents one history entry that carries both a source and a target trade account and
 * investment solution. warpper reads tradeacco, solutionid and solutionname alongside their target
 * counterparts, then the requested amount, the acceptance and request dates, and the confirmation
 * amount, flag, text and date. Like HifasBuy and HifasExit it implements HisqueryInterface and
 * gets its data from the map the constructor passes to Warpperable.
 */
package com.torritix.livebot.jsfund.models;

import java.math.BigDecimal;
import java.util.Map;

public class HifasConvert extends Warpperable implements HisqueryInterface {
    public HifasConvert(Map map) {
        super(map);
    }

    // 申请编号
    private String requestno;
    // 业务代码
    private String businflag;
    // 业务代码文本
    private String businflagtext;
    // 交易账号
    private String tradeacco;
    // 目标交易账号
    private String targettradeacco;
    // 投资方案代码
    private String solutionid;
    // 目标投资方案代码
    private String targetsolutionid;
    // 投资方案名称
    private String solutionname;
    // 目标投资方案名称
    private String targetsolutionname;

    /**
     * The amount asked for, parsed by warpperBigDecimal from the requestbala key that HifasBuy and
     * HifasExit also read.
     */
    private BigDecimal requestbala;

    /**
     * Both dates stay unparsed Strings, and their accessors sit after warpper at the end of the
     * class.
     */
    private String acceptdate;
    private String requestdate;
    // 确认金额
    private BigDecimal confirmbala;
    // 确认标志
    private int confirmflag;
    // 确认标志中文
    private String confirmflagtext;
    // 确认日期
    private String confirmdate;

    public String getRequestno() {
        return requestno;
    }

    public void setRequestno(String requestno) {
        this.requestno = requestno;
    }

    public String getBusinflag() {
        return businflag;
    }

    public void setBusinflag(String businflag) {
        this.businflag = businflag;
    }

    public String getBusinflagtext() {
        return businflagtext;
    }

    public void setBusinflagtext(String businflagtext) {
        this.businflagtext = businflagtext;
    }

    public String getTradeacco() {
        return tradeacco;
    }

    public void setTradeacco(String tradeacco) {
        this.tradeacco = tradeacco;
    }

    public String getTargettradeacco() {
        return targettradeacco;
    }

    public void setTargettradeacco(String targettradeacco) {
        this.targettradeacco = targettradeacco;
    }

    public String getSolutionid() {
        return solutionid;
    }

    public void setSolutionid(String solutionid) {
        this.solutionid = solutionid;
    }

    public String getTargetsolutionid() {
        return targetsolutionid;
    }

    public void setTargetsolutionid(String targetsolutionid) {
        this.targetsolutionid = targetsolutionid;
    }

    public String getSolutionname() {
        return solutionname;
    }

    public void setSolutionname(String solutionname) {
        this.solutionname = solutionname;
    }

    public String getTargetsolutionname() {
        return targetsolutionname;
    }

    public void setTargetsolutionname(String targetsolutionname) {
        this.targetsolutionname = targetsolutionname;
    }

    public BigDecimal getRequestbala() {
        return requestbala;
    }

    public void setRequestbala(BigDecimal requestbala) {
        this.requestbala = requestbala;
    }

    public BigDecimal getConfirmbala() {
        return confirmbala;
    }

    public void setConfirmbala(BigDecimal confirmbala) {
        this.confirmbala = confirmbala;
    }

    public int getConfirmflag() {
        return confirmflag;
    }

    public void setConfirmflag(int confirmflag) {
        this.confirmflag = confirmflag;
    }

    public String getConfirmflagtext() {
        return confirmflagtext;
    }

    public void setConfirmflagtext(String confirmflagtext) {
        this.confirmflagtext = confirmflagtext;
    }

    /**
     * For each of trade account, solution id and solution name, the source key is read before its
     * target key. Each target is a separate key, so an entry without a target leaves that field
     * holding whatever warpperString yields for an absent key.
     */
    @Override
    public void warpper(Map map) throws Exception {
        this.requestno = this.warpperString(map, "requestno");
        this.businflag = this.warpperString(map, "businflag");
        this.businflagtext = this.warpperString(map, "businflagtext");
        this.tradeacco = this.warpperString(map, "tradeacco");
        this.targettradeacco = this.warpperString(map, "targettradeacco");
        this.solutionid = this.warpperString(map, "solutionid");
        this.targetsolutionid = this.warpperString(map, "targetsolutionid");
        this.solutionname = this.warpperString(map, "solutionname");
        this.targetsolutionname = this.warpperString(map, "targetsolutionname");

        // requestbala and confirmbala are BigDecimal. Because equals on BigDecimal also compares
        // scale, use compareTo to check whether the confirmed amount matches the request.
        this.requestbala = this.warpperBigDecimal(map, "requestbala");
        this.acceptdate = this.warpperString(map, "acceptdate");
        this.requestdate = this.warpperString(map, "requestdate");

        this.confirmbala = this.warpperBigDecimal(map, "confirmbala");
        // confirmflag is a primitive int, so it reads 0 until assigned. The confirmation text
        // beside it comes from a separate key with no cross-check.
        this.confirmflag = this.warpperInteger(map, "confirmflag");
        this.confirmflagtext = this.warpperString(map, "confirmflagtext");
        this.confirmdate = this.warpperString(map, "confirmdate");
    }

    public String getAcceptdate() {
        return acceptdate;
    }

    public void setAcceptdate(String acceptdate) {
        this.acceptdate = acceptdate;
    }

    public String getRequestdate() {
        return requestdate;
    }

    public void setRequestdate(String requestdate) {
        this.requestdate = requestdate;
    }

    public String getConfirmdate() {
        return confirmdate;
    }

    public void setConfirmdate(String confirmdate) {
        this.confirmdate = confirmdate;
    }
}
