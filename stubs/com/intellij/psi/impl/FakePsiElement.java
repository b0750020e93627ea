// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.FakePsiElement.
package com.intellij.psi.impl;

public abstract class FakePsiElement extends PsiElementBase {
  /** A fake element has no text of its own. */
  public com.intellij.openapi.util.TextRange getTextRange() {
    return null;
  }
}
