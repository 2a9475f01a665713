/*
 * Writes an AST as pretty-printed JSON through Jackson. The constructors build one SimpleModule
 * holding GenericSerializer for AstNode plus any extra serializers. Each serialize call creates a
 * new ObjectMapper from that module, with indented output and with empty beans allowed.
 * IOExceptions are rethrown as RuntimeIOException.
 */
package com.ibm.gast.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.ibm.gast.AstNode;
import com.ibm.gast.io.RuntimeIOException;

import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.List;

/**
 * Helper class to serialize an AST to pretty-printed JSON.
 */
public class GastSerializer {
	
	private JsonFactory jsonF;
	
	private SimpleModule module;
	
	public GastSerializer() {
		this(Collections.emptyList());
	}

	public GastSerializer(JsonSerializer<?> s) {
		this(Collections.singletonList(s));
	}
	
	/**
	 * A null list is treated as empty. Each extra serializer is added after GenericSerializer and
	 * is registered under the type it reports through handledType.
	 */
	public GastSerializer(List<JsonSerializer<?>> serializers) {
		if (serializers == null) {
			serializers = Collections.emptyList();
		}
		
		jsonF = new JsonFactory();
		module = new SimpleModule();
		module.addSerializer(AstNode.class, new GenericSerializer());

		for(JsonSerializer<?> s : serializers) {
			module.addSerializer(s);
		}
	}
	
	public void serialize(AstNode root, Writer w) {
		ObjectMapper mapper = createMapper();
		try {
			// The generator comes from this class's own JsonFactory, so the pretty printer is set
			// on it directly instead of coming from the mapper.
			JsonGenerator generator = jsonF.createGenerator(w);
			generator.setPrettyPrinter(new DefaultPrettyPrinter());
			mapper.writeValue(generator, root);
		} catch (IOException e) {
			throw new RuntimeIOException(e);
		}
		
	}

	
	private ObjectMapper createMapper() {
		ObjectMapper mapper = new ObjectMapper();
		mapper.enable(SerializationFeature.INDENT_OUTPUT);
		// Lets attribute values that have no serializable properties be written as empty objects
		// instead of failing the whole write.
		mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
		mapper.registerModule(module);
		return mapper;
	}

}
