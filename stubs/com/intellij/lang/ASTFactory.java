// Stand-in for the host IDE (not rebuilt): com.intellij.lang.ASTFactory.
package com.intellij.lang;

/**
 * leaf throws here, whereas the host's ASTFactory.leaf builds a leaf element of the given type and
 * text.
 */
public class ASTFactory {
  /** The stand-in host builds no trees. */
  public static com.intellij.psi.impl.source.tree.TreeElement leaf(com.intellij.psi.tree.IElementType type, CharSequence text) { throw new UnsupportedOperationException("leaf " + type); }
}
