// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.JavaDocumentationProvider.
package com.intellij.lang.java;

/**
 * Info is only the method's name and the external-doc calls give null, where the IDE builds real
 * documentation.
 */
public interface JavaDocumentationProvider {

  static String generateMethodInfo(com.intellij.psi.PsiMethod method, com.intellij.psi.PsiSubstitutor substitutor) { return method.getName(); }

  static java.util.List<String> getExternalJavaDocUrl(com.intellij.psi.PsiElement element) { return null; }

  static String generateExternalJavadoc(com.intellij.psi.PsiElement element) { return null; }

  static String fetchExternalJavadoc(com.intellij.psi.PsiElement element, com.intellij.openapi.project.Project project, java.util.List<String> docUrls) { return null; }
}
