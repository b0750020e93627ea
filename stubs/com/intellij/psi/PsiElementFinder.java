// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiElementFinder.
package com.intellij.psi;

public class PsiElementFinder {
}
