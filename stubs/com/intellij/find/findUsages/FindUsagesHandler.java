// Stand-in for the host IDE (not rebuilt): com.intellij.find.findUsages.FindUsagesHandler.
package com.intellij.find.findUsages;

import com.intellij.psi.PsiElement;

/** Finds the usages of an element (and of the elements it stands for). */
public class FindUsagesHandler {
  private final PsiElement myPsiElement;

  protected FindUsagesHandler(PsiElement psiElement) {
    myPsiElement = psiElement;
  }

  public final PsiElement getPsiElement() {
    return myPsiElement;
  }

  public PsiElement[] getPrimaryElements() {
    return new PsiElement[]{myPsiElement};
  }

  public PsiElement[] getSecondaryElements() {
    return PsiElement.EMPTY_ARRAY;
  }
}
