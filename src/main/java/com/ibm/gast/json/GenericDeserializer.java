/*
 * Reads one JSON object into a DefaultAstNode. It requires @native, resolves @tags strings to
 * DefaultTag by qualified name, and copies the scalar @attrs values for each tag. It then turns
 * every @children entry into a node through the codec, so children go through whatever
 * deserializer is registered for AstNode. Unresolvable tag names and non-scalar attribute values
 * are dropped silently, and missing sections yield empty collections.
 */
package com.ibm.gast.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.ibm.gast.AstNode;
import com.ibm.gast.AstNodeTag;
import com.ibm.gast.DefaultAstNode;
import com.ibm.gast.DefaultTag;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Deserializes the JSON representation of an AST node (@native, @tags,
 * @attrs and @children) into {@link DefaultAstNode}s.
 */
public class GenericDeserializer extends JsonDeserializer<AstNode> {

	@Override
	public AstNode deserialize(JsonParser jp, DeserializationContext ctx) throws IOException, JsonProcessingException {
		
		JsonNode node = jp.getCodec().readTree(jp);

		// Only the presence of @native is checked: every node becomes a DefaultAstNode, and asText
		// returns a non-null string for any value present.
		String nativeType = readString(node, "@native");
		if (nativeType == null) {
			throw new InvalidJsonException("@native property not found");
		}
		
		List<AstNodeTag> tags = deserializeTags(node);
		Map<AstNodeTag, Map<String,Object>> attrs = deserializeAttrs(node, jp.getCodec());
		
		DefaultAstNode ast = new DefaultAstNode(tags, null);
		// Attributes are applied before children are added.
		applyAttrs(ast, attrs);
		
		List<AstNode> children = deserializeChildren(node, jp.getCodec());
		ast.addChildren(children);
		
		return ast;
	}

	protected List<AstNode> deserializeChildren(JsonNode node, ObjectCodec codec) throws JsonProcessingException {
		List<AstNode> children = null;
		JsonNode childrenNode = node.get("@children");
		if (childrenNode != null && childrenNode.isArray()) {
			Iterator<JsonNode> it = childrenNode.iterator();
			while(it.hasNext()) {
				JsonNode childNode = it.next();

				AstNode child = codec.treeToValue(childNode, AstNode.class);
				if (children == null) {
					children = new LinkedList<>();
				}
				children.add(child);
			}
		}
		if (children == null) {
			children = Collections.emptyList();
		}
		
		return children;
	}

	/**
	 * Skips non-text entries and names for which byQualifiedName returns null; the order of the
	 * rest is kept.
	 */
	protected List<AstNodeTag> deserializeTags(JsonNode node) {
		List<AstNodeTag> tagList = null;
		JsonNode tags = node.get("@tags");
		if (tags != null && tags.isArray()) {
			Iterator<JsonNode> tagsit = tags.iterator();
			while(tagsit.hasNext()) {
				JsonNode tagn = tagsit.next();
				if (tagn.isTextual()) {
					String qn = tagn.asText();
					
					DefaultTag tag = DefaultTag.byQualifiedName(qn);
					if (tag == null) {
						continue;
					}
					if (tagList == null) {
						tagList = new LinkedList<>();
					}
					tagList.add(tag);
				}
			}
		}

		if (tagList == null) {
			tagList = Collections.emptyList();
		}
		
		return tagList;
	}

	/**
	 * Builds a map from tag to attribute key to value. A tag whose object has no scalar values
	 * gets no entry; for example {"g:n": {"a": 3, "c": [1]}} yields {a=3}, with c dropped.
	 */
	protected Map<AstNodeTag, Map<String,Object>> deserializeAttrs(JsonNode node, ObjectCodec codec) {
		Map<AstNodeTag, Map<String, Object>> result = null;
		JsonNode attrs = node.get("@attrs");
		
		if (attrs != null && attrs.isObject()) {
			
			Iterator<String> jtags = attrs.fieldNames();
			while (jtags.hasNext()) {
				String jtag = jtags.next();
				
				DefaultTag tag = DefaultTag.byQualifiedName(jtag);
				
				if (tag == null) {
					continue;
				}
				
				JsonNode jattrs = attrs.get(jtag);
				if (jattrs.isObject()) {
					
					Iterator<String> jkeys = jattrs.fieldNames();
					Map<String, Object> fortag = null;
					while (jkeys.hasNext()) {
						String jkey = jkeys.next();
						
						JsonNode jvalue = jattrs.get(jkey);
						if (jvalue.isValueNode()) {
							JsonNodeType jnt = jvalue.getNodeType();
							Object value = null;
							switch (jnt) {
							case BOOLEAN:
								value = jvalue.asBoolean();
								break;
							case STRING:
								value = jvalue.asText();
								break;
							case NUMBER:
								// Integers that fit in an int become Integer; larger ones such as
								// 3000000000, and fractions such as 2.5, become Double.
								if (jvalue.isIntegralNumber() && jvalue.canConvertToInt()) {
									value = jvalue.asInt();
								} else {
									value = jvalue.asDouble();
								}
								break;
							case NULL:
								value = null;
								break;
							default:	
								// Other value types are stored as null.
								break;
							}
							if (fortag == null) {
								fortag = new HashMap<>();
							}
							fortag.put(jkey, value);
						}
					}
					if (fortag != null) {
						if (result == null) {
							result = new HashMap<>();
						}
						result.put(tag, fortag);
					}
				}
				
			}
		}
		
		if (result == null) {
			result = Collections.emptyMap();
		}
		
		return result;
	}

	
	/**
	 * Returns null only when the key is absent.
	 */
	private String readString(JsonNode node, String key) {
		String value = null;
		JsonNode cnode = node.get(key);
		if (cnode != null) {
			value = cnode.asText();
		}
		return value;
	}
	
	private void applyAttrs(DefaultAstNode ast, Map<AstNodeTag, Map<String, Object>> attrs) {
		// Runs in map iteration order, which for the HashMap built above is unspecified.
		for (Map.Entry<AstNodeTag, Map<String, Object>> e : attrs.entrySet()) {
			for (Map.Entry<String, Object> e2 : e.getValue().entrySet()) {
				ast.addAttribute(e.getKey(), e2.getKey(), e2.getValue());
			}
		}
	}
}
