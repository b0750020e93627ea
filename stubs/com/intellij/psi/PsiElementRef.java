// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiElementRef.
package com.intellij.psi;

public interface PsiElementRef<T> {
}
