// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.ILeafElementType.
package com.intellij.psi.tree;

public interface ILeafElementType {
  /** The leaf a builder makes of a token of this type. */
  com.intellij.lang.ASTNode createLeafNode(CharSequence leafText);
}
