/*
 * Reads small JSON texts with GastDeserializer and checks the tree it builds. Tags are expected in
 * order, attribute values typed by their JSON kind, and children nested. Tags not of the
 * group:name form are expected to be dropped together with their attributes. Each kind of bad
 * input is expected to throw a different exception type.
 */
package com.ibm.gast.json;

import static java.util.Arrays.asList;
import static java.util.Collections.singleton;
import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ibm.gast.AstNode;
import com.ibm.gast.DefaultTag;
import com.ibm.gast.io.RuntimeIOException;

class GastDeserializerTest {

	private static AstNode read(String json) {
		GastDeserializer deserializer = new GastDeserializer();
		deserializer.addDeserializer(AstNode.class, new GenericDeserializer());
		// The JSON is written with single quotes, and each one becomes a double quote here, so
		// test strings cannot hold a literal apostrophe.
		return deserializer.deserialize(new StringReader(json.replace('\'', '"')));
	}

	@Test
	void readsTagsAttributeValuesAndChildren() {
		// The child has no @attrs or @children keys, so both must come back empty rather than
		// fail.
		AstNode root = read("{'@native':'Block','@tags':['lang:Block'],"
				+ "'@attrs':{'lang:Block':{'b':true,'s':'text','i':2,'d':1.5,'n':null}},"
				+ "'@children':[{'@native':'Literal','@tags':['lang:Literal','meta:Kept']}]}");

		DefaultTag block = new DefaultTag("lang", "Block");
		assertEquals(singletonList(block), root.getTags());
		Map<String, Object> expected = new HashMap<>();
		expected.put("b", true);
		expected.put("s", "text");
		// 2 must come back as an Integer and 1.5 as a Double, since map equality would reject a
		// Long or a BigDecimal.
		expected.put("i", 2);
		expected.put("d", 1.5);
		// An explicit JSON null is expected as a key with a null value, not as a missing key.
		expected.put("n", null);
		assertEquals(expected, root.getAllAttributes().get(block));
		assertEquals(1, root.getAllChildren().size());
		AstNode child = root.getAllChildren().get(0);
		assertEquals(asList(new DefaultTag("lang", "Literal"), new DefaultTag("meta", "Kept")), child.getTags());
		assertTrue(child.getAllAttributes().isEmpty());
		assertTrue(child.getAllChildren().isEmpty());
	}

	@Test
	void skipsTagsNotOfGroupNameForm() {
		// plain has no colon and :x has an empty group, so both fail the group:name form; the
		// attributes under plain must disappear as well.
		AstNode node = read("{'@native':'X','@tags':['plain','lang:A',':x'],"
				+ "'@attrs':{'plain':{'v':1},'lang:A':{'v':2}}}");

		assertEquals(singletonList(new DefaultTag("lang", "A")), node.getTags());
		assertEquals(singleton(new DefaultTag("lang", "A")), node.getAllAttributes().keySet());
	}

	@Test
	void failsOnMissingNativeOnTextNotJsonAndOnNullReader() {
		// A node without @native gives InvalidJsonException, and text that is not JSON gives
		// RuntimeIOException. A null reader gives IllegalArgumentException even with no
		// deserializer added.
		assertThrows(InvalidJsonException.class, () -> read("{'@tags':['lang:A']}"));
		assertThrows(RuntimeIOException.class, () -> read("not json"));
		assertThrows(IllegalArgumentException.class, () -> new GastDeserializer().deserialize(null));
	}
}
