// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.paths.PathReferenceProvider.
package com.intellij.openapi.paths;

public interface PathReferenceProvider {
  boolean createReferences(com.intellij.psi.PsiElement psiElement, java.util.List<com.intellij.psi.PsiReference> references, boolean soft);

  PathReference getPathReference(String path, com.intellij.psi.PsiElement element);
}
