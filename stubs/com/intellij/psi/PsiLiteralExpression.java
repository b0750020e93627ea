// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiLiteralExpression.
package com.intellij.psi;

public interface PsiLiteralExpression {
}
