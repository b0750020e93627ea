// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiCompiledElement.
package com.intellij.psi;

public interface PsiCompiledElement {
}
