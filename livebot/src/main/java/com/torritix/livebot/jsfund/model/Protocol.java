/*
 * Holds one entry of Initial's protocollist: an id, a title and a URL, each with plain accessors.
 * Its warpper override reads no keys from the map, so these fields change only through the
 * setters.
 */
package com.torritix.livebot.jsfund.model;

import com.torritix.livebot.jsfund.models.AbstractFace;

import java.util.Map;

public class Protocol extends AbstractFace {

	private String protocolid;
	private String protocoltitle;
	private String protocolurl;

	public String getProtocolid() {
		return protocolid;
	}

	public void setProtocolid(String protocolid) {
		this.protocolid = protocolid;
	}

	public String getProtocoltitle() {
		return protocoltitle;
	}

	public void setProtocoltitle(String protocoltitle) {
		this.protocoltitle = protocoltitle;
	}

	public String getProtocolurl() {
		return protocolurl;
	}

	public void setProtocolurl(String protocolurl) {
		this.protocolurl = protocolurl;
	}

	public Protocol(Map data) {
		super(data);
	}

	@Override
	public void warpper(Map data) throws Exception {
	}
}
