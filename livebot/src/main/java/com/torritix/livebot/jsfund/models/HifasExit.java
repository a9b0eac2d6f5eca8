/*
 * Represents one history entry with ten fields: request number, business code and text, requested
 * amount, acceptance and request dates, and the confirmed amount, flag, text and date. warpper
 * fills them from same-named keys in the map that the constructor passes to Warpperable. It
 * implements HisqueryInterface like HifasBuy and HifasConvert but carries no state, statetext or
 * errorcause.
 */
package com.torritix.livebot.jsfund.models;

import java.math.BigDecimal;
import java.util.Map;

public class HifasExit extends Warpperable implements HisqueryInterface {

    // 申请编号
    private String requestno;
    private String businflag;
    private String businflagtext;
    private BigDecimal requestbala;
    private String acceptdate;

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

    public String getAcceptdate() {
        return acceptdate;
    }

    public void setAcceptdate(String acceptdate) {
        this.acceptdate = acceptdate;
    }

    public String getConfirmdate() {
        return confirmdate;
    }

    public void setConfirmdate(String confirmdate) {
        this.confirmdate = confirmdate;
    }

    public String getRequestdate() {
        return requestdate;
    }

    public void setRequestdate(String requestdate) {
        this.requestdate = requestdate;
    }

    /**
     * requestdate, acceptdate and confirmdate all stay unparsed Strings. Only the two amounts and
     * the flag are converted to other types.
     */
    private String requestdate;
    private BigDecimal confirmbala;// 确认金额
    private int confirmflag;// 确认标志
    private String confirmflagtext;// 确认标志文本
    private String confirmdate;// 确认日期

    public HifasExit(Map map) {
        super(map);
    }

    /**
     * Keys are read in a different order from the field declarations, with requestbala and
     * requestdate first. Each call is independent, so the order does not change the result.
     */
    @Override
    public void warpper(Map map) throws Exception {
        this.requestbala = this.warpperBigDecimal(map, "requestbala");
        this.requestdate = this.warpperString(map, "requestdate");
        this.requestno=this.warpperString(map,"requestno");
        this.businflag=this.warpperString(map,"businflag");
        this.businflagtext=this.warpperString(map,"businflagtext");
        this.acceptdate=this.warpperString(map,"acceptdate");
        this.confirmbala=this.warpperBigDecimal(map,"confirmbala");
        this.confirmdate=this.warpperString(map,"confirmdate");
        // confirmflag is a primitive int, so it reads 0 until assigned, and a 0 read back cannot
        // be told apart from a received zero.
        this.confirmflag=this.warpperInteger(map,"confirmflag");
        this.confirmflagtext=this.warpperString(map,"confirmflagtext");
    }

}
