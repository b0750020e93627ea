/*
 * Leaf PSI token for AspectJ keywords; it reports its element type as the token type, which advice
 * elements read to tell their kind.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.psi.PsiJavaToken;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;

public class AjKeywordImpl extends LeafPsiElement implements PsiJavaToken {

  public AjKeywordImpl(IElementType type, CharSequence text) {
    super(type, text);
  }

  public IElementType getTokenType() {
    return getElementType();
  }

  public String toString() {
    return "PsiKeyword:" + getText();
  }
}
