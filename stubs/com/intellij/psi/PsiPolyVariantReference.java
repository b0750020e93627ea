// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiPolyVariantReference.
package com.intellij.psi;

public interface PsiPolyVariantReference extends PsiReference {
  ResolveResult[] multiResolve(boolean incompleteCode);
}
