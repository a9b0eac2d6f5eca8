/*
 * Checked exception holding only a message; it takes no cause, so any underlying error must be
 * described in the text.
 */
package com.torritix.livebot.core.exceptions;

/**
 * 某个类的实现非法异常，它不是抽象类，且没有实现基类的所有方法
 *
 */
public class IllegallyClassFormatException extends Exception{
	private static final long serialVersionUID = -1183656800572776510L;
	
	public IllegallyClassFormatException(String message) {
		super(message);
	}
}
