// Stand-in for the host IDE (not rebuilt): com.intellij.lang.documentation.DocumentationProvider.
package com.intellij.lang.documentation;

public interface DocumentationProvider {

  default String getQuickNavigateInfo(com.intellij.psi.PsiElement element, com.intellij.psi.PsiElement originalElement) { return null; }

  default java.util.List<String> getUrlFor(com.intellij.psi.PsiElement element, com.intellij.psi.PsiElement originalElement) { return null; }

  default String generateDoc(com.intellij.psi.PsiElement element, com.intellij.psi.PsiElement originalElement) { return null; }

  default com.intellij.psi.PsiElement getDocumentationElementForLookupItem(com.intellij.psi.PsiManager psiManager, Object object, com.intellij.psi.PsiElement element) { return null; }

  default com.intellij.psi.PsiElement getDocumentationElementForLink(com.intellij.psi.PsiManager psiManager, String link, com.intellij.psi.PsiElement context) { return null; }
}
