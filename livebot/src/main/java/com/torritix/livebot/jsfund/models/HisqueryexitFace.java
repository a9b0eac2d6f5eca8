/*
 * Reads an exit-history reply into three fields: the total and returned record counts as integers,
 * and an exitlist in which each map element becomes a HifasExit, kept in reply order.
 */
package com.torritix.livebot.jsfund.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HisqueryexitFace extends AbstractFace {
	private int totalrecord;
	private int returnrecord;
	private List exitlist;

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

	public List getExitlist() {
		return exitlist;
	}

	public void setExitlist(List exitlist) {
		this.exitlist = exitlist;
	}

	public HisqueryexitFace(Map map) {
		super(map);
	}

	@Override
	public void warpper(Map map) throws Exception {
		totalrecord = warpperInteger(map, "totalrecord");
		returnrecord = warpperInteger(map, "returnrecord");
		// The list is built before the null check, so getExitlist returns an empty list, not null,
		// when the reply has no exitlist. Its size is not checked against returnrecord.
		exitlist = new ArrayList();
		List list = (List) map.get("exitlist");
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			Map item = (Map) list.get(i);
			HifasExit exit = new HifasExit(item);
			exitlist.add(exit);
		}
	}
}
