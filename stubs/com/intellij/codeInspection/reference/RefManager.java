// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.reference.RefManager.
package com.intellij.codeInspection.reference;

public interface RefManager {
  /** Hands out the next free flag bit for graph annotators. */
  int getLastUsedMask();

  com.intellij.openapi.project.Project getProject();

  RefElement getReference(com.intellij.psi.PsiElement element);
}
