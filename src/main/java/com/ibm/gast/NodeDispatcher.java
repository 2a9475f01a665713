package com.ibm.gast;

/**
 * Called by {@link Gast#handle(AstNode, NodeVisitor)} for a node and one of its tags.
 */
public interface NodeDispatcher {

	/**
	 * Called once Before and once After per tag, with the visitor given to walk or handle.
	 */
	void dispatch(NodeVisitor visitor, AstNode node, AstNodeTag tag, VisitType type);
}
