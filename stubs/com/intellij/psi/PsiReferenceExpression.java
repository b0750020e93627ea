// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiReferenceExpression.
package com.intellij.psi;

public interface PsiReferenceExpression {
}
