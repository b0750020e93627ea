// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.PsiTypeLookupItem.
package com.intellij.codeInsight.lookup;

/** A lookup item for a type, shown by its presentable text. */
public class PsiTypeLookupItem extends LookupItem<com.intellij.psi.PsiType> {
  private PsiTypeLookupItem(com.intellij.psi.PsiType type) {
    super(type, type.getPresentableText());
  }

  public static PsiTypeLookupItem createLookupItem(com.intellij.psi.PsiType type, com.intellij.psi.PsiElement context) {
    return new PsiTypeLookupItem(type);
  }
}
