// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.reference.RefManagerImpl.
package com.intellij.codeInspection.reference;

public abstract class RefManagerImpl implements RefManager {
  public abstract boolean belongsToScope(com.intellij.psi.PsiElement element);
}
