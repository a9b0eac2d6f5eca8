/*
 * Holds the request number and request date taken from a response map; warpper copies both as
 * strings from the keys requestno and requestdate.
 */
package com.torritix.livebot.jsfund.models;

import java.util.Map;

public class HisexitFace extends AbstractFace {
	private String requestno;
	private String requestdate;

	public String getRequestno() {
		return requestno;
	}

	public void setRequestno(String requestno) {
		this.requestno = requestno;
	}

	public String getRequestdate() {
		return requestdate;
	}

	public void setRequestdate(String requestdate) {
		this.requestdate = requestdate;
	}

	/**
	 * Declares Exception, so every caller must catch or rethrow it.
	 */
	public HisexitFace(Map map) throws Exception {
		super(map);

	}

	@Override
	public void warpper(Map map) throws Exception {
		requestno = warpperString(map, "requestno");
		requestdate = warpperString(map, "requestdate");
	}
}
