// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.LeafPsiElement.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;

/**
 * A leaf of the syntax tree: a token with its type and text.
 */
public class LeafPsiElement {
  private final IElementType myType;
  private final CharSequence myText;

  public LeafPsiElement(IElementType type, CharSequence text) {
    myType = type;
    myText = text;
  }

  public IElementType getElementType() {
    return myType;
  }

  public String getText() {
    return myText.toString();
  }

  public int getTextLength() {
    return myText.length();
  }
}
