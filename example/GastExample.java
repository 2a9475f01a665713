/*
 * Loads a generic AST from the JSON file named by the first argument, walks it with a dispatcher
 * for the "lang" group and a default dispatcher, and then serializes the same tree back to JSON on
 * standard output. Both dispatchers print through one helper, so their output differs only by its
 * first column.
 */
import com.ibm.gast.AstNode;
import com.ibm.gast.AstNodeTag;
import com.ibm.gast.Gast;
import com.ibm.gast.NodeVisitor;
import com.ibm.gast.VisitType;
import com.ibm.gast.json.GastDeserializer;
import com.ibm.gast.json.GastSerializer;
import com.ibm.gast.json.GenericDeserializer;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

/**
 * Reads the tree in the JSON file named on the command line, walks it, printing a line
 * for each dispatch, then writes the tree back to standard output.
 */
public class GastExample {

	public static void main(String[] args) throws IOException {
		GastDeserializer deserializer = new GastDeserializer();
		// Registering GenericDeserializer for AstNode before deserialize is the same setup the
		// tests use before every read.
		deserializer.addDeserializer(AstNode.class, new GenericDeserializer());
		AstNode root;
		// args[0] must name a file; with no argument, the array access throws before anything is
		// read.
		try (Reader reader = Files.newBufferedReader(Paths.get(args[0]))) {
			root = deserializer.deserialize(reader);
		}

		Gast gast = new Gast();
		// In the tests, a group dispatcher takes the place of the default dispatcher for tags of
		// its group.
		gast.registerDispatcher("lang", (visitor, node, tag, type) -> print("lang   ", node, tag, type));
		gast.registerDispatcher((visitor, node, tag, type) -> print("default", node, tag, type));
		// Neither dispatcher uses the visitor, so an empty anonymous instance is enough.
		gast.walk(root, new NodeVisitor() {
		});

		StringWriter json = new StringWriter();
		new GastSerializer().serialize(root, json);
		System.out.println(json);
	}

	private static void print(String dispatcher, AstNode node, AstNodeTag tag, VisitType type) {
		// A tag without attributes prints as {} through getOrDefault, not null; %-6s pads After to
		// the width of Before.
		System.out.printf("%s %-6s %s:%s %s%n", dispatcher, type, tag.getGroup(), tag.getName(),
				node.getAllAttributes().getOrDefault(tag, Collections.emptyMap()));
	}
}
