// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.CodeStyleManager.
package com.intellij.psi.codeStyle;

public interface CodeStyleManager {
  /** The stand-in host formats nothing. */
  static CodeStyleManager getInstance(com.intellij.openapi.project.Project project) {
    return new CodeStyleManager() { };
  }

  default int adjustLineIndent(com.intellij.psi.PsiFile file, int offset) {
    return offset;
  }

  default com.intellij.psi.PsiElement reformat(com.intellij.psi.PsiElement element) { return element; }
}
