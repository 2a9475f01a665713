package com.ibm.gast;

/**
 * The caller's visitor, handed on by {@link Gast} to the {@link NodeDispatcher}s.
 */
public interface NodeVisitor {
}
