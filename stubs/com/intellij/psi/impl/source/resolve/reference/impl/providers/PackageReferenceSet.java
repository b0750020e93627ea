// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.providers.PackageReferenceSet.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

public class PackageReferenceSet {
  public PackageReferenceSet(String packageName, PsiElement element, int startInElement) {
  }

  /** The stand-in host resolves no packages, so it gives no references. */
  public PsiReference[] getPsiReferences() {
    return PsiReference.EMPTY_ARRAY;
  }
}
