/*
 * Holds one fund's redemption limits taken from a response map. The constructor passes the map to
 * AbstractFace, and warpper reads the four string keys fundcode, minvalue, secondmin and maxvalue
 * into fields exposed through plain getters and setters.
 */
package com.torritix.livebot.jsfund.model;

import com.torritix.livebot.jsfund.models.AbstractFace;

import java.util.Map;

/**
 * 查询产品的赎回限制Bean
 */
public class RedeemLimit extends AbstractFace {
    private String fundcode;// 基金代码
    private String minvalue;// 最小赎回份额
    private String secondmin;
    private String maxvalue;// 每天最大赎回份额

    public RedeemLimit(Map map) {
        super(map);
    }

    /**
     * Each value stays the String that warpperString returns, so a caller checking a share amount
     * against minvalue or maxvalue has to parse the number itself.
     */
    @Override
    public void warpper(Map map) throws Exception {
        this.fundcode = this.warpperString(map, "fundcode");
        this.minvalue = this.warpperString(map, "minvalue");
        this.secondmin = this.warpperString(map, "secondmin");
        this.maxvalue = this.warpperString(map, "maxvalue");
    }

    public String getFundcode() {
        return fundcode;
    }

    public void setFundcode(String fundcode) {
        this.fundcode = fundcode;
    }

    public String getMinvalue() {
        return minvalue;
    }

    public void setMinvalue(String minvalue) {
        this.minvalue = minvalue;
    }

    public String getSecondmin() {
        return secondmin;
    }

    public void setSecondmin(String secondmin) {
        this.secondmin = secondmin;
    }

    public String getMaxvalue() {
        return maxvalue;
    }

    public void setMaxvalue(String maxvalue) {
        this.maxvalue = maxvalue;
    }
}
