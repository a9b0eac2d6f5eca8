// Stands in for the maker's library com.wisdge, which can't be had: a small working replacement.
package com.wisdge.dataservice.exceptions;

public class IllegalUrlException extends Exception {
	private static final long serialVersionUID = 1L;

	public IllegalUrlException(String message) {
		super(message);
	}
}
