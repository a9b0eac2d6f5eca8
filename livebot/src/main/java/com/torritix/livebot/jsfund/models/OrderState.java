/*
 * Holds an order's state code and its description from a declare reply; warpper copies them from
 * the map keys state and statedesc, and the setters can set them directly.
 */
package com.torritix.livebot.jsfund.models;

import java.io.Serializable;
import java.util.Map;

/**
 * 委托状态: the orderstate part of a declare reply.
 */
public class OrderState extends Warpperable implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 委托状态代码 */
	private String state;
	/** 委托状态说明 */
	private String statedesc;

	public OrderState(Map map) {
		super(map);
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStatedesc() {
		return statedesc;
	}

	public void setStatedesc(String statedesc) {
		this.statedesc = statedesc;
	}

	@Override
	public void warpper(Map map) throws Exception {
		state = warpperString(map, "state");
		statedesc = warpperString(map, "statedesc");
	}
}
