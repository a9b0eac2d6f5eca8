package com.torritix.livebot.core.models;

import java.io.Serializable;

/**
 * One request parameter of an XHR dataface; the value is a template.
 */
public class DatafaceParam implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public DatafaceParam() {
	}

	public DatafaceParam(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
