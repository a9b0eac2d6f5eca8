/*
 * Reads a conversion-history reply into three fields: the total and returned record counts as
 * integers, and a convertlist in which each map element becomes a HifasConvert, kept in the order
 * the reply gives.
 */
package com.torritix.livebot.jsfund.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HisqueryconvertFace extends AbstractFace {
	private int totalrecord;
	private int returnrecord;
	private List convertlist;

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

	public List getConvertlist() {
		return convertlist;
	}

	public void setConvertlist(List convertlist) {
		this.convertlist = convertlist;
	}

	public HisqueryconvertFace(Map map) {
		super(map);
	}

	@Override
	public void warpper(Map map) throws Exception {
		totalrecord = warpperInteger(map, "totalrecord");
		returnrecord = warpperInteger(map, "returnrecord");
		// The list is built before the null check, so getConvertlist returns an empty list, not
		// null, when the reply has no convertlist. Its size is never compared with returnrecord.
		convertlist = new ArrayList();
		List list = (List) map.get("convertlist");
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			Map item = (Map) list.get(i);
			HifasConvert convert = new HifasConvert(item);
			convertlist.add(convert);
		}
	}
}
