// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.impl.TemplatePreprocessor.
package com.intellij.codeInsight.template.impl;

/** Called before a live template's text is inserted into a file. */
public interface TemplatePreprocessor {
  void preprocessTemplate(com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file, int caretOffset, String textToInsert, String templateText);
}
