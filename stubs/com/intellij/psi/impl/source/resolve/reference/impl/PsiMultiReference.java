// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.PsiMultiReference.
package com.intellij.psi.impl.source.resolve.reference.impl;

public interface PsiMultiReference {

  com.intellij.psi.PsiReference[] getReferences();
}
