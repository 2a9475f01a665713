package com.ibm.gast;

import java.util.Objects;

/**
 * An {@link AstNodeTag} of a group and a name; two tags of the same group and name are equal.
 */
public class DefaultTag implements AstNodeTag {

	private final String group;

	private final String name;

	public DefaultTag(String group, String name) {
		this.group = group;
		this.name = name;
	}

	/**
	 * Reads a tag written as <code>group:name</code>.
	 * 
	 * @return the tag, or null for text not of that form
	 */
	public static DefaultTag byQualifiedName(String qualifiedName) {
		// Exactly one colon with text on both sides: a:b passes, while plain, :x and a:b:c give
		// null.
		if (!qualifiedName.matches("[^:]+:[^:]+")) {
			return null;
		}
		// After the match, split yields exactly two nonempty parts.
		String[] parts = qualifiedName.split(":");
		return new DefaultTag(parts[0], parts[1]);
	}

	@Override
	public String getGroup() {
		return this.group;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DefaultTag)) {
			return false;
		}
		DefaultTag other = (DefaultTag) o;
		return this.group.equals(other.group) && this.name.equals(other.name);
	}

	@Override
	public int hashCode() {
		// Agrees with equals, so equal tags find the same map entry.
		return Objects.hash(this.group, this.name);
	}
}
