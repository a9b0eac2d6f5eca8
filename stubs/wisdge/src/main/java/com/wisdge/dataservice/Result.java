// Stands in for the maker's library com.wisdge, which can't be had: a small working replacement.
package com.wisdge.dataservice;

/**
 * Outcome of a call: a code (above 0 is success, 1 throughout), a message and an optional value.
 */
public class Result {
	private int code;
	private String message;
	private Object value;

	public Result() {
	}

	public Result(int code, String message) {
		this(code, message, null);
	}

	public Result(int code, String message, Object value) {
		this.code = code;
		this.message = message;
		this.value = value;
	}

	public boolean isSuccess() {
		return code > 0;
	}

	public boolean isError() {
		return !isSuccess();
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
