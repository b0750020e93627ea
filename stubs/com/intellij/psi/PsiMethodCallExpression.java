// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiMethodCallExpression.
package com.intellij.psi;

public interface PsiMethodCallExpression {
}
