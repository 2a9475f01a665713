package com.ibm.gast.io;

import java.io.IOException;

/**
 * An unchecked exception that wraps an {@link IOException}.
 */
public class RuntimeIOException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Lets IO failures pass through methods declaring no checked exceptions.
	 */
	public RuntimeIOException(IOException cause) {
		super(cause);
	}
}
