package com.torritix.livebot.jsfund.models;

import java.io.Serializable;
import java.util.Map;

/**
 * 登录方式: one entry of the initial reply's logintype list; logintype is the value cmdLogin sends.
 */
public class LoginType extends Warpperable implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 登录方式代码 */
	private String logintype;
	/** 登录方式名称 */
	private String logintypetext;

	public LoginType(Map map) {
		super(map);
	}

	public String getLogintype() {
		return logintype;
	}

	public void setLogintype(String logintype) {
		this.logintype = logintype;
	}

	public String getLogintypetext() {
		return logintypetext;
	}

	public void setLogintypetext(String logintypetext) {
		this.logintypetext = logintypetext;
	}

	@Override
	public void warpper(Map map) throws Exception {
		logintype = warpperString(map, "logintype");
		logintypetext = warpperString(map, "logintypetext");
	}
}
