// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiFileFactory.
package com.intellij.psi;

public interface PsiFileFactory {
  static PsiFileFactory getInstance(com.intellij.openapi.project.Project project) {
    return new PsiFileFactory() {};
  }

  default PsiFile createFileFromText(String name, com.intellij.lang.Language language, CharSequence text) {
    return createFileFromText(name, language, text, true, true);
  }

  /** The stand-in host keeps no documents or files: nothing is made. */
  default PsiFile createFileFromText(String name, com.intellij.lang.Language language, CharSequence text, boolean eventSystemEnabled, boolean markAsCopy) {
    return null;
  }
}
