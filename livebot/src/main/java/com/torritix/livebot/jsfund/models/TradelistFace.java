/*
 * Models an account list response: two share totals kept as text, plus a list of Tradeacco
 * accounts and a list of Share holdings. warpper reads the totals first, then turns each map under
 * tradeaccolist and sharelist into a model object in the same order, replacing both list fields
 * with new lists. The lists are raw types, so callers cast their elements to Tradeacco or Share.
 */
package com.torritix.livebot.jsfund.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TradelistFace extends AbstractFace {

    private List tradeaccolist; // Tradeacco列表
    private List sharelist; // 份额列表
    private String allavailableshare; // 可用份额总计
    private String allfundtotalShare; // 基金份额总计
    /**
     * @return Returns the tradeaccolist.
     */
    public List getTradeaccolist() {
        return tradeaccolist;
    }

    /**
     * @param tradeaccolist
     *            The tradeaccolist to set.
     */
    public void setTradeaccolist(List tradeaccolist) {
        this.tradeaccolist = tradeaccolist;
    }

    /**
     * @return Returns the sharelist.
     */
    public List getSharelist() {
        return sharelist;
    }

    /**
     * @return Returns the allavailableshare.
     */
    public String getAllavailableshare() {
        return allavailableshare;
    }

    /**
     * @param allavailableshare
     *            The allavailableshare to set.
     */
    public void setAllavailableshare(String allavailableshare) {
        this.allavailableshare = allavailableshare;
    }

    /**
     * @param sharelist
     *            The sharelist to set.
     */
    public void setSharelist(List sharelist) {
        this.sharelist = sharelist;
    }

    public TradelistFace(Map map) {
        super(map);
    }

    /**
     * @return Returns the allfundtotalShare.
     */
    public String getAllfundtotalShare() {
        return allfundtotalShare;
    }

    /**
     * @param allfundtotalShare
     *            The allfundtotalShare to set.
     */
    public void setAllfundtotalShare(String allfundtotalShare) {
        this.allfundtotalShare = allfundtotalShare;
    }

    public void warpper(Map map) throws Exception {
        allavailableshare = warpperString(map, "allavailableshare");
        allfundtotalShare = warpperString(map, "allfundtotalShare");

        // A new list is made even when the key is missing, so after warpper the getter returns an
        // empty list, not null. Each element must be a Map: a non-Map element throws
        // ClassCastException out of warpper and leaves sharelist unchanged.
        tradeaccolist = new ArrayList();
        List list = (List) map.get("tradeaccolist");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Map item = (Map) list.get(i);
                // A null entry does not stop the loop: Tradeacco's Warpperable constructor catches
                // the NullPointerException from map.get, logs it, and yields an account with every
                // field null.
                Tradeacco acc = new Tradeacco(item);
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
