// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiPolyVariantReferenceBase.
package com.intellij.psi;

public class PsiPolyVariantReferenceBase<T> {
}
