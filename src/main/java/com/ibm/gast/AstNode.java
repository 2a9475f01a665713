package com.ibm.gast;

import java.util.List;
import java.util.Map;

/**
 * A node of a generic AST: its tags, its attributes per tag and its children.
 */
public interface AstNode {

	/**
	 * Gast calls Before dispatches in this order and After dispatches in reverse.
	 */
	List<AstNodeTag> getTags();

	Map<AstNodeTag, Map<String, Object>> getAllAttributes();

	List<AstNode> getAllChildren();
}
