package com.torritix.livebot.jsfund.models;

/**
 * Outcome of a call: code 1 is success, anything not above zero an error; message and value go
 * with it.
 */
public class Result {
	private int code;
	private String message;
	private Object value;

	public Result(int code, String message) {
		this(code, message, null);
	}

	public Result(int code, String message, Object value) {
		this.code = code;
		this.message = message;
		this.value = value;
	}

	public boolean isError() {
		return code <= 0;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Object getValue() {
		return value;
	}
}
