// Stand-in for the host IDE (not rebuilt): com.intellij.psi.text.BlockSupport.
package com.intellij.psi.text;

public interface BlockSupport {
  com.intellij.openapi.util.Key<com.intellij.lang.ASTNode> TREE_TO_BE_REPARSED = com.intellij.openapi.util.Key.create("TREE_TO_BE_REPARSED");
}
