// Stand-in for the host IDE (not rebuilt): com.intellij.lang.folding.FoldingDescriptor.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;

/** A region of a file that the editor can fold. */
public class FoldingDescriptor {
  public static final FoldingDescriptor[] EMPTY = new FoldingDescriptor[0];

  private final ASTNode myElement;
  private final TextRange myRange;

  /**
   * Unchecked here; IntelliJ asserts a non-empty range.
   */
  public FoldingDescriptor(ASTNode node, TextRange range) {
    myElement = node;
    myRange = range;
  }

  public ASTNode getElement() { return myElement; }

  public TextRange getRange() { return myRange; }
  public FoldingDescriptor(com.intellij.psi.PsiElement element, TextRange range) {
    this(element.getNode(), range);
  }
}
