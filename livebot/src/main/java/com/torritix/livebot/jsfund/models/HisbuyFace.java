/*
 * Holds one request entry tied to a trade account and contract. warpper reads nine keys from the
 * map the constructor hands to AbstractFace: the request number and date, trade account, original
 * trade account, contract id, fund code, the openflag and contractflag ints, and the BigDecimal
 * request amount. It sits under AbstractFace with DeclareFace rather than under Warpperable with
 * the HisqueryInterface entries.
 */
package com.torritix.livebot.jsfund.models;

import java.math.BigDecimal;
import java.util.Map;

public class HisbuyFace extends AbstractFace {
    /** 申请单号 */
    private String requestno;
    private String requestdate;

    public String getRequestno() {
        return requestno;
    }

    public void setRequestno(String requestno) {
        this.requestno = requestno;
    }

    public String getContractid() {
        return contractid;
    }

    public void setContractid(String contractid) {
        this.contractid = contractid;
    }

    private String contractid;
    private String tradeacco;

    public String getTradeacco() {
        return tradeacco;
    }
    public String getRequestdate() {
        return requestdate;
    }

    public void setRequestdate(String requestdate) {
        this.requestdate = requestdate;
    }
    public void setTradeacco(String tradeacco) {
        this.tradeacco = tradeacco;
    }

    public int getOpenflag() {
        return openflag;
    }

    public void setOpenflag(int openflag) {
        this.openflag = openflag;
    }

    public int getContractflag() {
        return contractflag;
    }

    public void setContractflag(int contractflag) {
        this.contractflag = contractflag;
    }

    public String getOrigtradeacco() {
        return origtradeacco;
    }

    public void setOrigtradeacco(String origtradeacco) {
        this.origtradeacco = origtradeacco;
    }

    public String getFundcode() {
        return fundcode;
    }

    public void setFundcode(String fundcode) {
        this.fundcode = fundcode;
    }


    /**
     * openflag and contractflag are primitive ints, so they read 0 until warpper or a setter
     * assigns them, and that 0 cannot be told apart from a received zero.
     */
    private int openflag;
    private int contractflag;
    private String origtradeacco;
    private String fundcode;
    private BigDecimal requestbala;

    public BigDecimal getRequestbala() {
        return requestbala;
    }

    public void setRequestbala(BigDecimal requestbala) {
        this.requestbala = requestbala;
    }

    /**
     * The constructor declares throws Exception, so every caller must catch or rethrow it even
     * though the body only calls super.
     */
    public HisbuyFace(Map map) throws Exception {
        super(map);
    }

    /**
     * requestbala is the only field converted to a decimal, and requestdate stays an unparsed
     * String. Each key is read independently, so the order of these calls does not change the
     * result.
     */
    @Override
    public void warpper(Map map) throws Exception {
        this.requestno = this.warpperString(map, "requestno");
        this.requestdate = this.warpperString(map, "requestdate");
        this.tradeacco = this.warpperString(map, "tradeacco");
        this.openflag = this.warpperInteger(map, "openflag");
        this.contractid = this.warpperString(map, "contractid");
        this.contractflag = this.warpperInteger(map, "contractflag");
        this.origtradeacco = this.warpperString(map, "origtradeacco");
        this.fundcode = this.warpperString(map, "fundcode");
        this.requestbala = this.warpperBigDecimal(map, "requestbala");
    }

}
