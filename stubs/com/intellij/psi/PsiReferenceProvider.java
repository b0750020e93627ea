// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiReferenceProvider.
package com.intellij.psi;

public class PsiReferenceProvider {
}
