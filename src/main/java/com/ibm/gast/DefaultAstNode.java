package com.ibm.gast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An {@link AstNode} that keeps its attributes and children in the order they were added.
 */
public class DefaultAstNode implements AstNode {

	private final List<AstNodeTag> tags;

	private final Object nativeNode;

	private final Map<AstNodeTag, Map<String, Object>> attributes = new LinkedHashMap<>();

	private final List<AstNode> children = new ArrayList<>();

	/**
	 * @param tags the tags of this node
	 * @param nativeNode the native node that this node stands for, or null
	 */
	public DefaultAstNode(List<AstNodeTag> tags, Object nativeNode) {
		// The list is kept as given, not copied, so later changes to it show in getTags.
		this.tags = tags;
		this.nativeNode = nativeNode;
	}

	@Override
	public List<AstNodeTag> getTags() {
		return this.tags;
	}

	@Override
	public Map<AstNodeTag, Map<String, Object>> getAllAttributes() {
		// The live map is returned, so callers can change this node's attributes.
		return this.attributes;
	}

	@Override
	public List<AstNode> getAllChildren() {
		return this.children;
	}

	public void addAttribute(AstNodeTag tag, String name, Object value) {
		// A second value for the same tag and name replaces the first; names keep first-added
		// order.
		this.attributes.computeIfAbsent(tag, t -> new LinkedHashMap<>()).put(name, value);
	}

	public void addChildren(List<AstNode> children) {
		this.children.addAll(children);
	}
}
