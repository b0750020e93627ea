// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiElementResolveResult.
package com.intellij.psi;

public class PsiElementResolveResult implements ResolveResult {
  private final PsiElement myElement;
  private final boolean myValidResult;

  public PsiElementResolveResult(PsiElement element) {
    this(element, true);
  }

  public PsiElementResolveResult(PsiElement element, boolean validResult) {
    myElement = element;
    myValidResult = validResult;
  }

  public PsiElement getElement() { return myElement; }

  public boolean isValidResult() { return myValidResult; }

  public static ResolveResult[] createResults(PsiElement... elements) {
    ResolveResult[] results = new ResolveResult[elements.length];
    for (int i = 0; i < elements.length; i++) results[i] = new PsiElementResolveResult(elements[i]);
    return results;
  }
}
