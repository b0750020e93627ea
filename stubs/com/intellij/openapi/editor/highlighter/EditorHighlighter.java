// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.highlighter.EditorHighlighter.
package com.intellij.openapi.editor.highlighter;

public interface EditorHighlighter {
  HighlighterIterator createIterator(int startOffset);
}
