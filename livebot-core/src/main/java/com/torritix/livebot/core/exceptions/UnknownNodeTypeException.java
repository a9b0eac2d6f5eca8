package com.torritix.livebot.core.exceptions;

/**
 * Checked exception with the four standard constructors; the cause forms keep the underlying
 * exception and its stack trace.
 */
public class UnknownNodeTypeException extends Exception {
	private static final long serialVersionUID = 761261343757031841L;

	/**
	 * Constructor for UnknownNodeTypeException.
	 */
	public UnknownNodeTypeException() {
		super();
	}

	/**
	 * Constructor for UnknownNodeTypeException.
	 * @param message
	 */
	public UnknownNodeTypeException(String message) {
		super(message);
	}

	/**
	 * Constructor for UnknownNodeTypeException.
	 * @param cause
	 */
	public UnknownNodeTypeException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for UnknownNodeTypeException.
	 * @param message
	 * @param cause
	 */
	public UnknownNodeTypeException(String message, Throwable cause) {
		super(message, cause);
	}
}
