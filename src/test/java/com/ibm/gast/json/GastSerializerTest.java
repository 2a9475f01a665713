/*
 * Builds small DefaultAstNode trees and compares the JSON that GastSerializer writes for them.
 * @native is expected to hold the node's simple class name and tags to appear as group:name.
 * Attributes are expected to be grouped under their tag, children nested, and the output spread
 * over several lines. A second test passes a Jackson serializer to the constructor and checks that
 * it is used for an attribute value of its type.
 */
package com.ibm.gast.json;

import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.ibm.gast.DefaultAstNode;
import com.ibm.gast.DefaultTag;

class GastSerializerTest {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * Collects the whole output in memory so a test can inspect it after serialize returns.
	 */
	private static String write(GastSerializer serializer, DefaultAstNode root) {
		StringWriter writer = new StringWriter();
		serializer.serialize(root, writer);
		return writer.toString();
	}

	private static DefaultAstNode node(DefaultTag tag) {
		return new DefaultAstNode(singletonList(tag), null);
	}

	@Test
	void writesNativeTagsAttributesAndChildrenPrettyPrinted() throws IOException {
		DefaultTag call = new DefaultTag("lang", "Call");
		DefaultAstNode root = node(call);
		root.addAttribute(call, "name", "f");
		root.addAttribute(call, "argc", 2);
		root.addAttribute(call, "pure", null);
		root.addChildren(singletonList(node(new DefaultTag("lang", "Arg"))));

		String json = write(new GastSerializer(), root);

		// Pretty printing is checked only by a line break; the content is compared as parsed
		// trees, so spacing and key order do not matter.
		assertTrue(json.contains("\n"));
		// The leaf child is expected without @attrs or @children keys, and the null attribute pure
		// as a JSON null.
		assertEquals(MAPPER.readTree(("{'@native':'DefaultAstNode','@tags':['lang:Call'],"
				+ "'@attrs':{'lang:Call':{'name':'f','argc':2,'pure':null}},"
				+ "'@children':[{'@native':'DefaultAstNode','@tags':['lang:Arg']}]}").replace('\'', '"')),
				MAPPER.readTree(json));
	}

	@Test
	void writesAttributeValuesWithTheSerializerHandedIn() throws IOException {
		DefaultTag literal = new DefaultTag("lang", "Literal");
		DefaultAstNode root = node(literal);
		// Point has no getters, so Jackson's default bean handling would not produce x=7; that
		// text can only come from PointSerializer.
		root.addAttribute(literal, "value", new Point());

		JsonNode json = MAPPER.readTree(write(new GastSerializer(new PointSerializer()), root));

		// The pointer uses the tag's group:name as a key, and the colon needs no escaping there
		// because only ~ and / do.
		assertEquals("x=7", json.at("/@attrs/lang:Literal/value").asText());
	}

	private static final class Point {
		final int x = 7;
	}

	private static final class PointSerializer extends StdSerializer<Point> {

		private static final long serialVersionUID = 1L;

		/**
		 * StdSerializer is given the handled type, which ties this serializer to Point values.
		 */
		PointSerializer() {
			super(Point.class);
		}

		@Override
		public void serialize(Point value, JsonGenerator gen, SerializerProvider provider) throws IOException {
			gen.writeString("x=" + value.x);
		}
	}
}
