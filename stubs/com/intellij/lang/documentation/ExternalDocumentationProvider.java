// Stand-in for the host IDE (not rebuilt): com.intellij.lang.documentation.ExternalDocumentationProvider.
package com.intellij.lang.documentation;

public interface ExternalDocumentationProvider {

  String fetchExternalDocumentation(com.intellij.openapi.project.Project project, com.intellij.psi.PsiElement element, java.util.List<String> docUrls);

  boolean hasDocumentationFor(com.intellij.psi.PsiElement element, com.intellij.psi.PsiElement originalElement);

  boolean canPromptToConfigureDocumentation(com.intellij.psi.PsiElement element);

  void promptToConfigureDocumentation(com.intellij.psi.PsiElement element);
}
