package com.torritix.livebot.jsfund.models;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Model of a whole reply of the fund service: besides its own keys it keeps the reply's result
 * (0 is success) and errmsg. Never throws from its constructor; a reply that cannot be read (null)
 * counts as result -1.
 */
public abstract class AbstractFace extends Warpperable {

	private static final Log logger = LogFactory.getLog(AbstractFace.class);

	private int result;
	private String errmsg;

	public AbstractFace(Map map) {
		super(map);
		try {
			result = warpperInteger(map, "result");
			errmsg = warpperString(map, "errmsg");
		} catch (Exception e) {
			logger.error(e);
			result = -1;
			errmsg = e.getMessage();
		}
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
}
