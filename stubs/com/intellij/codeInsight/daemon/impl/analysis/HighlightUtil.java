// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.impl.analysis.HighlightUtil.
package com.intellij.codeInsight.daemon.impl.analysis;

public class HighlightUtil {
  public static String formatType(com.intellij.psi.PsiType type) {
    return type == null ? "null" : type.getPresentableText();
  }
}
