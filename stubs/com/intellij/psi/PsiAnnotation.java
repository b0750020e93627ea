// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiAnnotation.
package com.intellij.psi;

public interface PsiAnnotation {
}
