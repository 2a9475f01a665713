package com.ibm.gast;

/**
 * A tag of an {@link AstNode}, written as <code>group:name</code>.
 */
public interface AstNodeTag {

	/**
	 * Tags key the attribute map, so equal tags must hash alike.
	 */
	String getGroup();

	String getName();
}
