// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.highlighting.HighlightErrorFilter.
package com.intellij.codeInsight.highlighting;

public abstract class HighlightErrorFilter {

  public abstract boolean shouldHighlightErrorElement(com.intellij.psi.PsiErrorElement element);
}
