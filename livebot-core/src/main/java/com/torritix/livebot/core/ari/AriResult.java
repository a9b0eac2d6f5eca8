/*
 * A result code plus a message from the ARI interface. The result is compared against SUCCESS or
 * ERROR.
 */
package com.torritix.livebot.core.ari;

/**
 * ARI接口的返回结果。
 */
public class AriResult {
	public static final int SUCCESS = 1;
	public static final int ERROR = -1;

	private int result;
	private String message;

	/**
	 * The no-arg constructor leaves result at 0, which is neither SUCCESS nor ERROR.
	 */
	public AriResult() {
	}

	public AriResult(int result, String message) {
		this.result = result;
		this.message = message;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
