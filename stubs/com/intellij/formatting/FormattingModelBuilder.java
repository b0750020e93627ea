// Stand-in for the host IDE (not rebuilt): com.intellij.formatting.FormattingModelBuilder.
package com.intellij.formatting;

public interface FormattingModelBuilder {
  /** The formatting model of the element's file; null where the builder makes none. */
  default FormattingModel createModel(com.intellij.psi.PsiElement element, com.intellij.psi.codeStyle.CodeStyleSettings settings) { return null; }
}
