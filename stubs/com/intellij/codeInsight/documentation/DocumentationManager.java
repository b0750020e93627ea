// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.documentation.DocumentationManager.
package com.intellij.codeInsight.documentation;

public interface DocumentationManager {

  /** The documentation provider of the element's language; the stand-in registers none. */
  static com.intellij.lang.documentation.DocumentationProvider getProviderFromElement(com.intellij.psi.PsiElement element) {
    return new com.intellij.lang.documentation.DocumentationProvider() {};
  }
}
