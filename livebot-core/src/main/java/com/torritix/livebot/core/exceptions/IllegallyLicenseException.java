/*
 * Checked exception with a message only; its getMessage override returns the superclass message
 * unchanged.
 */
package com.torritix.livebot.core.exceptions;

/**
 * 非法的系统授权
 *
 */
public class IllegallyLicenseException extends Exception {
	private static final long serialVersionUID = -4154769425041775476L;

	public IllegallyLicenseException(String message) {
		super(message);
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}
}
