// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiReferenceContributor.
package com.intellij.psi;

public class PsiReferenceContributor {
}
