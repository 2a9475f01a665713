/*
 * Turns JSON read from a Reader into an AstNode with Jackson, using the deserializers collected in
 * one SimpleModule. Each deserialize call builds a fresh ObjectMapper with that module and with
 * unknown properties ignored. IOExceptions are rethrown unchecked as RuntimeIOException.
 */
package com.ibm.gast.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.ibm.gast.AstNode;
import com.ibm.gast.io.RuntimeIOException;
import com.ibm.gast.validator.Args;

import java.io.IOException;
import java.io.Reader;

/**
 * Deserializes a JSON representation of an AST, using the deserializers
 * registered on this instance.
 */
public class GastDeserializer {

	public <T> void addDeserializer(Class<T> type, JsonDeserializer<? extends T> deser) {
		Args.argNotNull(type);
		Args.argNotNull(deser);
		
		module.addDeserializer(type, deser);
	}
	/**
	 * Shared by every later deserialize call; a deserializer added here takes effect on the next
	 * call.
	 */
	protected SimpleModule module = new SimpleModule();

	public AstNode deserialize(Reader r) {
		Args.argNotNull(r);
		
		ObjectMapper mapper = new ObjectMapper();
		mapper.registerModule(module);
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		try {
			// A deserializer for AstNode itself, such as GenericDeserializer, must have been
			// added, because AstNode is the target type.
			return mapper.readValue(r, AstNode.class);
		} catch (IOException e) {
			throw new RuntimeIOException(e);
		}
	}
	
}
