// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiNamedElement.
package com.intellij.psi;

public interface PsiNamedElement {
}
