// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiInvalidElementAccessException.
package com.intellij.psi;

public class PsiInvalidElementAccessException {
}
