/*
 * Walks an AST breadth-first and, for each node, calls the dispatchers matched to that node's
 * tags. Each matched dispatcher is called first with VisitType.Before in match order and then with
 * VisitType.After in reverse order. Dispatchers are registered by tag group, by tag name, or as
 * one fallback that is used for any tag whose group has no dispatcher. The three registrations are
 * shared state that every handle call reads.
 */
package com.ibm.gast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class Gast {

	/**
	 * Keyed by tag group; registering again for the same group replaces the earlier dispatcher.
	 */
	private final Map<String, NodeDispatcher> dispByGroup = new HashMap<String, NodeDispatcher>();
	/**
	 * Keyed by tag name alone, so tags from different groups that share a name also share this
	 * dispatcher.
	 */
	private final Map<String, NodeDispatcher> dispByTag = new HashMap<String, NodeDispatcher>();
	/**
	 * Fallback used only when a tag's group has no entry in dispByGroup; null means such tags get
	 * no group-level dispatch.
	 */
	private NodeDispatcher dispatcher;
	
	public void registerDispatcher(NodeDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}
	
	public void registerDispatcher(String group, NodeDispatcher dispatcher) {
		dispByGroup.put(group, dispatcher);
	}
	
	public void registerDispatcher(AstNodeTag tag, NodeDispatcher dispatcher) {
		dispByTag.put(tag.getName(), dispatcher);
	}
	
	public void walk(AstNode root, NodeVisitor visitor) {
		LinkedList<AstNode> nodes = new LinkedList<AstNode>();
		nodes.add(root);
		
		// Nodes leave from the front and their children join at the back, so each level is handled
		// before the next; a node's Before and After calls both finish before any of its children
		// are handled.
		while (!nodes.isEmpty()) {
			AstNode node = nodes.removeFirst();
			handle(node, visitor);

			nodes.addAll(node.getAllChildren());
		}
	}
	
	public void handle(AstNode node, NodeVisitor visitor) {
		TypedDispatcher[] dispatchers = findDispatcher(node);
		for (int i = 0; i < dispatchers.length; i++) {
			TypedDispatcher td = dispatchers[i];
			td.dispatcher.dispatch(visitor, node, td.tag, VisitType.Before);
		}
		// Reverse order nests the calls: for matches A then B this gives Before A, Before B, After
		// B, After A.
		for (int i = dispatchers.length - 1; i >= 0; i--) {
			TypedDispatcher td = dispatchers[i];
			td.dispatcher.dispatch(visitor, node, td.tag, VisitType.After);
		}
	}

	private final TypedDispatcher[] findDispatcher(AstNode node) {
		// Keeps match order across tags; TypedDispatcher uses identity equality, so every match is
		// kept, even for the same dispatcher.
		LinkedHashSet<TypedDispatcher> l = new LinkedHashSet<Gast.TypedDispatcher>();
		List<AstNodeTag> tags = node.getTags();
		for (AstNodeTag t : tags) {
			l.addAll(findDispatcher(t));
		}
		return l.toArray(new TypedDispatcher[] {});
	}
	
	/**
	 * Returns at most two entries for one tag: the group dispatcher (or the fallback) first, then
	 * the name dispatcher.
	 */
	private final ArrayList<TypedDispatcher> findDispatcher(AstNodeTag tag) {
		ArrayList<TypedDispatcher> l = new ArrayList<TypedDispatcher>(2);
		NodeDispatcher d = dispByGroup.get(tag.getGroup());
		if (d == null) {
			if (dispatcher != null) {
				l.add(new TypedDispatcher(tag, dispatcher));
			}
		} else {
			l.add(new TypedDispatcher(tag, d));
		}
		d = dispByTag.get(tag.getName());
		if (d != null) {
			l.add(new TypedDispatcher(tag, d));
		}
		return l;
	}
	
	
	private class TypedDispatcher {
		AstNodeTag tag;
		NodeDispatcher dispatcher;
		
		TypedDispatcher(AstNodeTag tag, NodeDispatcher dispatcher) {
			this.tag = tag;
			this.dispatcher = dispatcher;
		}
	}
	
}
