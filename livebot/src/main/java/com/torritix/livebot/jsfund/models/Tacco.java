/*
 * Holds a single trade account value; warpper copies the map's tradeacco entry into that field, as
 * text, or null when the key is absent.
 */
package com.torritix.livebot.jsfund.models;

import java.util.Map;

public class Tacco extends AbstractFace {

	private String tradeacco; // 交易账号

	public Tacco(Map map) {
        super(map);
    }

    public String getTradeacco() {
        return tradeacco;
    }

    public void setTradeacco(String tradeacco) {
        this.tradeacco = tradeacco;
    }

    public void warpper(Map map) throws Exception {
        tradeacco = warpperString(map, "tradeacco");
    }

}
