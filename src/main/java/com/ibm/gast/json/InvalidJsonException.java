package com.ibm.gast.json;

/**
 * Thrown when JSON does not describe an AST node.
 */
public class InvalidJsonException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidJsonException(String message) {
		super(message);
	}
}
