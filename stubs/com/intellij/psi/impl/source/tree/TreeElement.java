// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.TreeElement.
package com.intellij.psi.impl.source.tree;

public interface TreeElement extends com.intellij.lang.ASTNode {
  TreeElement getTreeNext();
}
