// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiPolyVariantReferenceBase.
package com.intellij.psi;

public abstract class PsiPolyVariantReferenceBase<T extends PsiElement> extends PsiReferenceBase<T> implements PsiPolyVariantReference {
  public PsiPolyVariantReferenceBase(T element) {
    super(element);
  }

  public PsiPolyVariantReferenceBase(T element, com.intellij.openapi.util.TextRange range) {
    super(element, range);
  }

  public PsiPolyVariantReferenceBase(T element, boolean soft) {
    super(element, soft);
  }

  public PsiPolyVariantReferenceBase(T element, com.intellij.openapi.util.TextRange range, boolean soft) {
    super(element, range, soft);
  }

  public PsiElement resolve() {
    final ResolveResult[] results = multiResolve(false);
    return results.length == 1 ? results[0].getElement() : null;
  }

  public com.intellij.codeInspection.LocalQuickFix[] getQuickFixes() { return null; }
}
