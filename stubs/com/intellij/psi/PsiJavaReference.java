// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiJavaReference.
package com.intellij.psi;

public interface PsiJavaReference {
}
