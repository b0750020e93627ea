// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.TreeUtil.
package com.intellij.psi.impl.source.tree;

public class TreeUtil {
  /** Trees of the stand-in are built whole, so there is nothing left to parse. */
  public static void ensureParsed(com.intellij.lang.ASTNode node) {
  }
}
