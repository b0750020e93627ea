// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.codeStyle.CodeEditUtil.
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.lang.ASTNode;

/** Tree edits with formatting; the stand-in's tree is not writable. */
public class CodeEditUtil {
  public static final com.intellij.openapi.util.Key<Boolean> OUTER_OK = com.intellij.openapi.util.Key.create("OUTER_OK");

  /** The host refuses to move markup of another language; the stand-in edits nothing, so there is nothing to check. */
  public static void checkForOuters(ASTNode element) {
  }

  /**
   * Always throws, while the host inserts the nodes before the anchor.
   */
  public static ASTNode addChildren(ASTNode parent, ASTNode first, ASTNode last, ASTNode anchorBefore) {
    throw new UnsupportedOperationException("addChildren");
  }

  public static void addChild(com.intellij.psi.impl.source.tree.CompositeElement parent, ASTNode child, ASTNode anchorBefore) {
    throw new UnsupportedOperationException("addChild");
  }

  /** Reformatting is the host's job; the stand-in formats nothing. */
  public static void markToReformatBefore(ASTNode node, boolean value) {
  }

  public static void removeChild(ASTNode parent, ASTNode child) {
    if (parent instanceof com.intellij.psi.impl.source.tree.CompositeElement) ((com.intellij.psi.impl.source.tree.CompositeElement)parent).deleteChildInternal(child);
  }
}
