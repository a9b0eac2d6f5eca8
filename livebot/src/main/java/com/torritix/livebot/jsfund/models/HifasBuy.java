/*
 * Represents one subscription entry in an account's history listing. The constructor hands the
 * source map to Warpperable, and warpper fills thirteen fields from same-named keys. Amounts
 * become BigDecimal, the state and confirmation flag become ints, and every date stays a String.
 * Like HifasConvert and HifasExit it implements HisqueryInterface and reads the same request and
 * confirmation keys.
 */
package com.torritix.livebot.jsfund.models;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 展示交易账号下认购的信息
 */
public class HifasBuy extends Warpperable implements HisqueryInterface {

    public HifasBuy(Map map) {
        super(map);
    }

    // 申请编号
    private String requestno;
    // 业务代码
    private String businflag;
    // 业务名称
    private String businflagtext;
    // 申请金额
    private BigDecimal requestbala;
    // 受理日期
    private String acceptdate;
    // 交易日期
    private String requestdate;
    // 委托状态
    private int state;
    // 委托状态文本
    private String statetext;
    // 错误原因
    private String errorcause;
    // 确认金额
    private BigDecimal confirmbala;
    // 确认标志
    private int confirmflag;
    // 确认标志文本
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

    public BigDecimal getRequestbala() {
        return requestbala;
    }

    public void setRequestbala(BigDecimal requestbala) {
        this.requestbala = requestbala;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStatetext() {
        return statetext;
    }

    public void setStatetext(String statetext) {
        this.statetext = statetext;
    }

    public String getErrorcause() {
        return errorcause;
    }

    public void setErrorcause(String errorcause) {
        this.errorcause = errorcause;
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
     * Each code and its text are separate keys, state with statetext and confirmflag with
     * confirmflagtext, so nothing here checks that a text matches its code. A new field needs its
     * own call here.
     */
    @Override
    public void warpper(Map map) throws Exception {
        this.requestno = this.warpperString(map, "requestno");
        this.businflag = this.warpperString(map, "businflag");
        this.businflagtext = this.warpperString(map, "businflagtext");
        this.requestbala = this.warpperBigDecimal(map, "requestbala");
        // acceptdate, requestdate and confirmdate are read as Strings with no parsing, so ordering
        // or comparing them is left to the caller.
        this.acceptdate = this.warpperString(map, "acceptdate");
        this.requestdate = this.warpperString(map, "requestdate");
        // state and confirmflag are primitive ints, so they read 0 until assigned, and a 0 read
        // back cannot be told apart from a received zero.
        this.state = this.warpperInteger(map, "state");
        this.statetext = this.warpperString(map, "statetext");
        this.errorcause = this.warpperString(map, "errorcause");
        // requestbala is the amount asked for and confirmbala the amount confirmed. Both are
        // BigDecimal, so check whether they match with compareTo rather than equals, which also
        // compares scale.
        this.confirmbala = this.warpperBigDecimal(map, "confirmbala");
        this.confirmflag = this.warpperInteger(map, "confirmflag");
        this.confirmflagtext = this.warpperString(map, "confirmflagtext");
        this.confirmdate = this.warpperString(map, "confirmdate");
    }

}
