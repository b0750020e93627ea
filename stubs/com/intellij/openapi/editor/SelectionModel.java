// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.SelectionModel.
package com.intellij.openapi.editor;

public interface SelectionModel {

  void removeSelection();

  void setSelection(int startOffset, int endOffset);
  String getSelectedText();
  boolean hasSelection();
  int getSelectionStart();
  int getSelectionEnd();
}
