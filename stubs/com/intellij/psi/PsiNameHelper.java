// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiNameHelper.
package com.intellij.psi;

public class PsiNameHelper {
}
