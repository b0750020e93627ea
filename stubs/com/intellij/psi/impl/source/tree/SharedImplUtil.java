// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.SharedImplUtil.
package com.intellij.psi.impl.source.tree;

public class SharedImplUtil {
  /** The stand-in interns no text: the identity table. */
  public static com.intellij.util.CharTable findCharTableByTree(com.intellij.lang.ASTNode tree) { return com.intellij.psi.impl.source.IdentityCharTable.INSTANCE; }
}
