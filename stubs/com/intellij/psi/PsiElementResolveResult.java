// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiElementResolveResult.
package com.intellij.psi;

public class PsiElementResolveResult {
}
