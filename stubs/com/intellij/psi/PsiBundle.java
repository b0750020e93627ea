// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiBundle.
package com.intellij.psi;

public class PsiBundle {
}
