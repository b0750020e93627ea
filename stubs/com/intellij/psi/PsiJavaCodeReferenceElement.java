// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiJavaCodeReferenceElement.
package com.intellij.psi;

public interface PsiJavaCodeReferenceElement {
}
