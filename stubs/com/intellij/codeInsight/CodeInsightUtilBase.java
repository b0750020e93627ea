// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.CodeInsightUtilBase.
package com.intellij.codeInsight;

public interface CodeInsightUtilBase {
  /**
   * This stub only checks validity; the IDE also makes the file writable.
   */
  public static boolean preparePsiElementForWrite(com.intellij.psi.PsiElement element) { return element != null && element.isValid(); }
  public static boolean prepareFileForWrite(com.intellij.psi.PsiFile file) { return file != null && file.isValid(); }
}
