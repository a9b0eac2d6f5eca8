/*
 * Reads a paged query reply like QueryFace, but its records become RecordYH objects, and it adds
 * confirmed and unconfirmed amounts as strings and a second list, hasDeclaredList, whose elements
 * become Tacco objects. warpper reads the scalar fields first and then builds the two lists in
 * turn.
 */
package com.torritix.livebot.jsfund.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryFaceYH extends AbstractFace {
	private int totalrecord;
	private int returnrecord;
	private int pagenumber;
	private int pagesize;
	private List recordlist;
	private List hasDeclaredList;
	private String confirmedamount;
	private String unconfirmedamount;

	public List getHasDeclaredList() {
		return hasDeclaredList;
	}

	public void setHasDeclaredList(List hasDeclaredList) {
		this.hasDeclaredList = hasDeclaredList;
	}

	public String getConfirmedamount() {
		return confirmedamount;
	}

	public void setConfirmedamount(String confirmedamount) {
		this.confirmedamount = confirmedamount;
	}

	public String getUnconfirmedamount() {
		return unconfirmedamount;
	}

	public void setUnconfirmedamount(String unconfirmedamount) {
		this.unconfirmedamount = unconfirmedamount;
	}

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

	public QueryFaceYH(Map map) {
		super(map);
	}

	@Override
	public void warpper(Map map) throws Exception {
		// The amounts stay strings, so nothing is parsed or rounded here; callers must convert
		// them themselves.
		confirmedamount = warpperString(map, "confirmedamount");
		unconfirmedamount = warpperString(map, "unconfirmedamount");
		totalrecord = warpperInteger(map, "totalrecord");
		returnrecord = warpperInteger(map, "returnrecord");
		pagenumber = warpperInteger(map, "pagenumber");
		pagesize = warpperInteger(map, "pagesize");
		// Both lists are created before their keys are looked up, so an absent key gives an empty
		// list while the other list still fills.
		recordlist = new ArrayList();
		List list = (List) map.get("recordlist");
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Map item = (Map) list.get(i);
				RecordYH record = new RecordYH(item);
				recordlist.add(record);
			}
		}

		// This loop has its own null check, so a reply with records but no hasDeclaredList still
		// succeeds.
		hasDeclaredList = new ArrayList();
		List declaredList = (List) map.get("hasDeclaredList");
		if (declaredList != null) {
			for (int i = 0; i < declaredList.size(); i++) {
				Map item = (Map) declaredList.get(i);
				Tacco tacco = new Tacco(item);
				hasDeclaredList.add(tacco);
			}
		}

	}
}
