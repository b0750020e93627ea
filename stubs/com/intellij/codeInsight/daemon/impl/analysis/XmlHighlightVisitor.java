// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.impl.analysis.XmlHighlightVisitor.
package com.intellij.codeInsight.daemon.impl.analysis;

public class XmlHighlightVisitor {
  /** Whether the element was marked to be left unvalidated; the stand-in host marks none. */
  public static boolean skipValidation(com.intellij.psi.PsiElement element) {
    return false;
  }
}
