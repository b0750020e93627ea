// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.InsertionContext.
package com.intellij.codeInsight.completion;

/**
 * This stub declares an interface, where the IDE's is a class.
 */
public interface InsertionContext {

  char getCompletionChar();

  com.intellij.openapi.editor.Editor getEditor();

  int getTailOffset();

  void setAddCompletionChar(boolean add);

  com.intellij.openapi.editor.Document getDocument();

  com.intellij.psi.PsiFile getFile();

  int getStartOffset();
  com.intellij.openapi.project.Project getProject();

}
