/*
 * Reads a purchase-history reply into three fields: the total and returned record counts as
 * integers, and a buylist in which each map element becomes a HifasBuy, kept in reply order.
 */
package com.torritix.livebot.jsfund.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HisquerybuyFace extends AbstractFace {
	private int totalrecord;
	private int returnrecord;
	private List buylist;

	public int getTotalrecord() {
		return totalrecord;
	}

	public void setTotalrecord(int totalrecord) {
		this.totalrecord = totalrecord;
	}

	public int getReturnrecord() {
		return returnrecord;
	}

	public void setReturnrecord(int returnrecord) {
		this.returnrecord = returnrecord;
	}

	public List getBuylist() {
		return buylist;
	}

	public void setBuylist(List buylist) {
		this.buylist = buylist;
	}

	public HisquerybuyFace(Map map) {
		super(map);
	}

	@Override
	public void warpper(Map map) throws Exception {
		totalrecord = warpperInteger(map, "totalrecord");
		returnrecord = warpperInteger(map, "returnrecord");
		// The list is built before the null check, so getBuylist returns an empty list, not null,
		// when the reply has no buylist. Nothing here checks that its size equals returnrecord.
		buylist = new ArrayList();
		List list = (List) map.get("buylist");
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			Map item = (Map) list.get(i);
			HifasBuy buy = new HifasBuy(item);
			buylist.add(buy);
		}
	}
}
