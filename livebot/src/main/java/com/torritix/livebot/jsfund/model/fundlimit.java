/*
 * Holds a fund's subscription and purchase limits, using the same four keys and the same parsing
 * path as RedeemLimit. The constructor gives the map to AbstractFace, and warpper copies minvalue,
 * fundcode, secondmin and maxvalue as strings.
 */
package com.torritix.livebot.jsfund.model;

import com.torritix.livebot.jsfund.models.AbstractFace;

import java.util.Map;

/**
 * 查询产品的认购申购限制
 */
public class fundlimit extends AbstractFace {
    private String minvalue;// 最小认购申购金额
    private String fundcode;// 基金代码
    private String secondmin;
    private String maxvalue;// 最大单笔认购申购金额

    public String getMinvalue() {
        return minvalue;
    }

    public void setMinvalue(String minvalue) {
        this.minvalue = minvalue;
    }

    public String getFundcode() {
        return fundcode;
    }

    public void setFundcode(String fundcode) {
        this.fundcode = fundcode;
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

    public fundlimit(Map map) {
        super(map);
    }

    /**
     * The limits are kept as strings, not numbers, so an amount check against minvalue or maxvalue
     * needs a numeric parse by the caller. Each key is read independently, so the order of these
     * calls has no effect.
     */
    @Override
    public void warpper(Map map) throws Exception {
        this.minvalue = this.warpperString(map, "minvalue");
        this.fundcode = this.warpperString(map, "fundcode");
        this.secondmin = this.warpperString(map, "secondmin");
        this.maxvalue = this.warpperString(map, "maxvalue");
    }
}
