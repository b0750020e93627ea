// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSReferenceExpression.
package com.intellij.lang.javascript.psi;

public interface JSReferenceExpression extends JSExpression, com.intellij.psi.PsiReference {
}
