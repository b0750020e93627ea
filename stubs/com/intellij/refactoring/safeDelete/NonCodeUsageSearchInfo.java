// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.safeDelete.NonCodeUsageSearchInfo.
package com.intellij.refactoring.safeDelete;

public class NonCodeUsageSearchInfo {
  private final com.intellij.openapi.util.Condition<com.intellij.psi.PsiElement> myInsideDeletedCondition;
  private final com.intellij.psi.PsiElement[] myElementsToSearch;

  public NonCodeUsageSearchInfo(com.intellij.openapi.util.Condition<com.intellij.psi.PsiElement> insideDeletedCondition, com.intellij.psi.PsiElement... elementsToSearch) {
    myInsideDeletedCondition = insideDeletedCondition;
    myElementsToSearch = elementsToSearch;
  }

  public com.intellij.openapi.util.Condition<com.intellij.psi.PsiElement> getInsideDeletedCondition() {
    return myInsideDeletedCondition;
  }

  public com.intellij.psi.PsiElement[] getElementsToSearch() {
    return myElementsToSearch;
  }
}
