/*
 * Turns the contractlist entry of a response map into a list of Contract objects, one per map
 * element, kept in the order they arrive.
 */
package com.torritix.livebot.jsfund.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HisqueryContractsFace extends AbstractFace {
	private List contractlist;

	public List getContractlist() {
		return contractlist;
	}

	public void setContractlist(List contractlist) {
		this.contractlist = contractlist;
	}

	public HisqueryContractsFace(Map map) {
		super(map);
	}

	@Override
	public void warpper(Map map) throws Exception {
		// The list is created before the null check, so a missing contractlist key leaves an empty
		// list rather than null.
		contractlist = new ArrayList();
		List list = (List) map.get("contractlist");
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			Map item = (Map) list.get(i);
			Contract contract = new Contract(item);
			contractlist.add(contract);
		}
	}
}
