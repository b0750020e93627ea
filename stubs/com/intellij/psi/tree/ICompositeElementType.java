// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.ICompositeElementType.
package com.intellij.psi.tree;

public interface ICompositeElementType {
  com.intellij.lang.ASTNode createCompositeNode();
}
