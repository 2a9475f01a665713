package com.ibm.gast.validator;

/**
 * Checks of method arguments.
 */
public final class Args {

	/**
	 * Only static checks; the private constructor stops instances.
	 */
	private Args() {
	}

	/**
	 * @throws IllegalArgumentException if the argument is null
	 */
	public static void argNotNull(Object arg) {
		if (arg == null) {
			throw new IllegalArgumentException("argument must not be null");
		}
	}
}
