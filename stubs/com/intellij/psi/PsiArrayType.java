// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiArrayType.
package com.intellij.psi;

public class PsiArrayType {
}
