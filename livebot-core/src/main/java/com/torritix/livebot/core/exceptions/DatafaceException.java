/*
 * Checked exception that carries only a message string; no cause is kept.
 */
package com.torritix.livebot.core.exceptions;

/**
 * 视图发布或使用时异常，该视图不存在，无法发布或无法使用
 *
 */
public class DatafaceException extends Exception{
	private static final long serialVersionUID = 3134323499900482482L;

	public DatafaceException(String message) {
		super(message);
	}
}
