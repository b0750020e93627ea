// Stand-in for the host IDE (not rebuilt): com.intellij.lang.documentation.CompositeDocumentationProvider.
package com.intellij.lang.documentation;

public interface CompositeDocumentationProvider extends DocumentationProvider {

  java.util.List<DocumentationProvider> getProviders();

  static boolean hasUrlsFor(DocumentationProvider provider, com.intellij.psi.PsiElement element, com.intellij.psi.PsiElement originalElement) {
    java.util.List<String> urls = provider.getUrlFor(element, originalElement);
    return urls != null && !urls.isEmpty();
  }
}
