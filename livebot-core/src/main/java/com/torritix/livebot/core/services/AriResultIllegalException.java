/*
 * Checked exception that AriService.create throws when the ARI response cannot be read as an
 * AriCreate.
 */
package com.torritix.livebot.core.services;

/**
 * ARI结果非法异常
 */
public class AriResultIllegalException extends Exception {

	private static final long serialVersionUID = 1L;

	public AriResultIllegalException(String message) {
		super(message);
	}

}
