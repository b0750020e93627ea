// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.safeDelete.JavaSafeDeleteProcessor.
package com.intellij.refactoring.safeDelete;

public class JavaSafeDeleteProcessor {
  /** The stand-in host finds no usages: the element itself is what to search for text occurrences. */
  public NonCodeUsageSearchInfo findUsages(com.intellij.psi.PsiElement element, com.intellij.psi.PsiElement[] allElementsToDelete,
                                           java.util.List<com.intellij.usageView.UsageInfo> result) {
    return new NonCodeUsageSearchInfo(e -> false, element);
  }
}
