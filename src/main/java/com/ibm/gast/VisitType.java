package com.ibm.gast;

/**
 * Whether a {@link NodeDispatcher} is called before or after the other dispatchers of a node.
 */
public enum VisitType {
	/**
	 * Before dispatches run in tag order, After dispatches in reverse.
	 */
	Before,
	After
}
