// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.Document.
package com.intellij.openapi.editor;

public interface Document {

  String getText();

  CharSequence getCharsSequence();

  int getTextLength();

  void insertString(int offset, CharSequence s);

  void deleteString(int startOffset, int endOffset);

  void replaceString(int startOffset, int endOffset, CharSequence s);

  int getLineEndOffset(int line);

  int getLineStartOffset(int line);

  int getLineNumber(int offset);
  void setText(CharSequence text);
}
