/*
 * Checked exception that AriService.create throws when its HTTP request to ARI fails.
 */
package com.torritix.livebot.core.services;

/**
 * ARI服务不可用。
 */
public class AriAvailableException extends Exception {

	private static final long serialVersionUID = 1L;

	public AriAvailableException(String message) {
		super(message);
	}

}
