// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiPackageStatement.
package com.intellij.psi;

public interface PsiPackageStatement {
}
