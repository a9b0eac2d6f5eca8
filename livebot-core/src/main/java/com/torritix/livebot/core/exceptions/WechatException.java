/*
 * Checked base exception for WeChat errors, built from a message alone.
 */
package com.torritix.livebot.core.exceptions;

/**
 * Wechat异常基类
 *
 */
public class WechatException extends Exception {
	private static final long serialVersionUID = 1L;
	public WechatException(String errorMessage){
		super(errorMessage);
	}
}
