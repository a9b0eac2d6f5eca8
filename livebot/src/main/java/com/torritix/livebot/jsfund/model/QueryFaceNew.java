/*
 * Holds one page of a paged record query: total and returned counts, page number and page size as
 * ints, plus RecordNew items built from the recordlist sub-maps. warpper reads the counts with
 * warpperInteger. It always starts recordlist as a new list, so a response without recordlist
 * gives an empty list rather than null.
 */
package com.torritix.livebot.jsfund.model;

import com.torritix.livebot.jsfund.models.AbstractFace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryFaceNew extends AbstractFace {

	private int totalrecord; // 总记录数
	private int returnrecord; // 返回记录数
	private int pagenumber; // 当前页数
	private int pagesize; // 每页记录个数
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

	public QueryFaceNew(Map data) {
		super(data);
	}

	public void warpper(Map data) throws Exception {
		totalrecord = warpperInteger(data, "totalrecord");
		returnrecord = warpperInteger(data, "returnrecord");
		pagenumber = warpperInteger(data, "pagenumber");
		pagesize = warpperInteger(data, "pagesize");
		this.recordlist = new ArrayList();

		List temp = (List) data.get("recordlist");
		if (temp != null) {
			// Elements are cast to Map and wrapped in response order. RecordNew's constructor
			// declares Exception, which escapes warpper and leaves the list partly filled.
			for (int i = 0; i < temp.size(); i++) {
				Map tmap = (Map) temp.get(i);
				RecordNew vo = new RecordNew(tmap);
				recordlist.add(vo);
			}
		}
	}
}
