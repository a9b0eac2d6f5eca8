/*
 * Reads a paged query reply: the total and returned record counts, the page number and the page
 * size as integers, plus a recordlist in which each map element becomes a Record, kept in reply
 * order.
 */
package com.torritix.livebot.jsfund.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryFace extends AbstractFace {
	private int totalrecord;
	private int returnrecord;
	private int pagenumber;
	private int pagesize;
	private List recordlist;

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

	public int getPagenumber() {
		return pagenumber;
	}

	public void setPagenumber(int pagenumber) {
		this.pagenumber = pagenumber;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public List getRecordlist() {
		return recordlist;
	}

	public void setRecordlist(List recordlist) {
		this.recordlist = recordlist;
	}

	public QueryFace(Map map) {
		super(map);
	}

	@Override
	public void warpper(Map map) throws Exception {
		totalrecord = warpperInteger(map, "totalrecord");
		returnrecord = warpperInteger(map, "returnrecord");
		pagenumber = warpperInteger(map, "pagenumber");
		pagesize = warpperInteger(map, "pagesize");
		// The list is created first, so a missing recordlist gives an empty list. The four
		// counters are stored as given and are not checked against the list size or against each
		// other.
		recordlist = new ArrayList();
		List list = (List) map.get("recordlist");
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Map item = (Map) list.get(i);
				Record record = new Record(item);
				recordlist.add(record);
			}
		}
	}
}
