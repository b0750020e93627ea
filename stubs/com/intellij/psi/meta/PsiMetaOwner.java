// Stand-in for the host IDE (not rebuilt): com.intellij.psi.meta.PsiMetaOwner.
package com.intellij.psi.meta;

public interface PsiMetaOwner extends com.intellij.psi.PsiElement {
  PsiMetaData getMetaData();
}
