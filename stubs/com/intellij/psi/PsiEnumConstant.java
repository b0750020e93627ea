// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiEnumConstant.
package com.intellij.psi;

public interface PsiEnumConstant extends PsiField {
}
