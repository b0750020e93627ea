// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.util.RefactoringUIUtil.
package com.intellij.refactoring.util;

public class RefactoringUIUtil {
  /** "method foo" / "field bar" / "class Baz", the name bold unless plain. */
  public static String getDescription(com.intellij.psi.PsiElement element, boolean includeParent) {
    final String kind = element instanceof com.intellij.psi.PsiMethod ? "method" : element instanceof com.intellij.psi.PsiField ? "field"
                      : element instanceof com.intellij.psi.PsiClass ? "class" : "element";
    final String name = element instanceof com.intellij.psi.PsiNamedElement ? ((com.intellij.psi.PsiNamedElement)element).getName() : element.getText();
    return kind + " <b><code>" + name + "</code></b>";
  }
}
