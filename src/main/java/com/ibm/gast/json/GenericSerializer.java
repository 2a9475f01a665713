/*
 * Writes an AstNode tree as nested JSON objects in the layout GenericDeserializer reads. @native
 * holds the simple name of the node's runtime class, @tags lists "group:name" strings, and @attrs
 * nests values under each formatted tag. @children recurses depth-first. Attribute values go
 * through the provider's default serialization, so serializers registered for their types apply.
 */
package com.ibm.gast.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.ibm.gast.AstNode;
import com.ibm.gast.AstNodeTag;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Serializes {@link AstNode}s and their children into JSON.
 */
public class GenericSerializer extends JsonSerializer<AstNode> {

	@Override
	public void serialize(AstNode value, JsonGenerator gen, SerializerProvider provider)
			throws IOException, JsonProcessingException {
		
		serializeNode(value, gen, provider);
		
	}

	/**
	 * Serializes an {@link AstNode} into its JSON representation.
	 * 
	 * Writes @native, @tags, @attrs, then @children
	 */
	private void serializeNode(AstNode node, JsonGenerator gen, SerializerProvider provider) throws IOException {
		// A null or empty child list leaves @children out entirely; the reader treats its absence
		// as no children.
		List<AstNode> children = node.getAllChildren();
		
		gen.writeStartObject();
		
		gen.writeFieldName("@native");
		// Holds the simple name with no package, so two classes with the same simple name look
		// alike here.
		gen.writeString(node.getClass().getSimpleName());
		
		serializeTags(node, gen, provider);
		serializeAttrs(node, gen, provider);
		
		if (children != null && children.size() > 0) {
			serializeChildList(children, gen, provider);
		}
		
		gen.writeEndObject();
	}

	private void serializeChildList(List<AstNode> children, JsonGenerator gen, SerializerProvider provider) throws IOException {
		gen.writeFieldName("@children");
		gen.writeStartArray();
		for (AstNode node : children) {
			serializeNode(node, gen, provider);
		}
		gen.writeEndArray();
	}

	private void serializeTags(AstNode node, JsonGenerator gen, SerializerProvider provider) throws IOException {
		List<AstNodeTag> tags = node.getTags();

		// Always written, even for a node with no tags.
		gen.writeFieldName("@tags");
		gen.writeStartArray();
		for (AstNodeTag tag : tags) {
			gen.writeString(formatTag(tag));
		}
		gen.writeEndArray();
	}

	private void serializeAttrs(AstNode node, JsonGenerator gen, SerializerProvider provider) throws IOException {
		Map<AstNodeTag, Map<String,Object>> attrs = node.getAllAttributes();
		// @attrs is left out when there are no attributes, and a tag with an empty value map is
		// skipped, so no empty tag object is written.
		if (!attrs.isEmpty()) {
			gen.writeFieldName("@attrs");
			gen.writeStartObject();
			
			for (Map.Entry<AstNodeTag, Map<String,Object>> e : attrs.entrySet()) {
				Map<String, Object> values = e.getValue();
				if (!values.isEmpty()) {
					final AstNodeTag tag = e.getKey();
					gen.writeFieldName(formatTag(tag));
					gen.writeStartObject();
					for (Map.Entry<String, Object> e2 : values.entrySet()) {
						final Object value = e2.getValue();
						gen.writeFieldName(e2.getKey());
						if (value == null) {
							gen.writeNull();
						} else {
							// Picks the serializer for the value's runtime type; an Integer 3 is
							// written as the number 3.
							provider.defaultSerializeValue(value, gen);
						}
					}
					gen.writeEndObject();
				}
			}
			
			gen.writeEndObject();
		}
	}
	
	/**
	 * For example, group "java" and name "Method" give "java:Method", the qualified form that the
	 * reader passes to DefaultTag.byQualifiedName.
	 */
	private String formatTag(AstNodeTag tag) {
		return String.format("%s:%s", tag.getGroup(), tag.getName());
	}

}
