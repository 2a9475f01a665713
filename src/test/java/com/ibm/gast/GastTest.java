/*
 * Checks the order in which Gast calls dispatchers, as each recorder appends one line to the
 * shared calls list and each assertion compares the whole list. Walk is expected to go breadth
 * first, and for each node to call Before for its tags in order and then After in reverse. Handle
 * is expected to prefer a group dispatcher to the default and to call a tag dispatcher beside it.
 */
package com.ibm.gast;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class GastTest {

	/**
	 * JUnit Jupiter creates a new instance per test method, so every test starts with an empty
	 * list.
	 */
	private final List<String> calls = new ArrayList<>();

	private final NodeVisitor visitor = new NodeVisitor() {
	};

	/**
	 * The recorder also asserts that Gast hands on the same visitor that was given to walk or
	 * handle.
	 */
	private NodeDispatcher recorder(String name) {
		return (v, node, tag, type) -> {
			assertSame(this.visitor, v);
			this.calls.add(name + " " + type + " " + tag.getGroup() + ":" + tag.getName());
		};
	}

	/**
	 * byQualifiedName returns null for text not of the group:name form, so every tag passed here
	 * must have that form.
	 */
	private static DefaultAstNode node(String... tags) {
		return new DefaultAstNode(Stream.of(tags).map(DefaultTag::byQualifiedName).collect(Collectors.toList()), null);
	}

	@Test
	void walkVisitsBreadthFirstEachNodesTagsBeforeInOrderThenAfterInReverse() {
		DefaultAstNode root = node("a:root", "b:root");
		DefaultAstNode first = node("a:first");
		// third is a grandchild, so breadth-first order puts it after second even though it is
		// added first.
		first.addChildren(Collections.singletonList(node("a:third")));
		root.addChildren(asList(first, node("a:second")));
		Gast gast = new Gast();
		gast.registerDispatcher(recorder("d"));

		gast.walk(root, this.visitor);

		// root has two tags, so its lines nest: Before a:root, Before b:root, then After b:root,
		// After a:root.
		assertEquals(asList("d Before a:root", "d Before b:root", "d After b:root", "d After a:root",
				"d Before a:first", "d After a:first", "d Before a:second", "d After a:second",
				"d Before a:third", "d After a:third"), this.calls);
	}

	@Test
	void handleCallsGroupOrElseDefaultDispatcherAndTagDispatcherBeside() {
		Gast gast = new Gast();
		// With no dispatcher registered, handle must make no call at all.
		gast.handle(node("a:x"), this.visitor);
		assertTrue(this.calls.isEmpty());

		gast.registerDispatcher(recorder("default"));
		gast.registerDispatcher("a", recorder("group"));
		gast.registerDispatcher(new DefaultTag("a", "x"), recorder("tag"));
		gast.handle(node("a:x", "b:y"), this.visitor);

		// a:x gets the group dispatcher instead of the default, with the tag dispatcher after it;
		// b:y matches neither, so it gets the default.
		assertEquals(asList("group Before a:x", "tag Before a:x", "default Before b:y",
				"default After b:y", "tag After a:x", "group After a:x"), this.calls);
	}
}
