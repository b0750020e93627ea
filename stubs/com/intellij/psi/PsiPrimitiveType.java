// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiPrimitiveType.
package com.intellij.psi;

public interface PsiPrimitiveType {
}
