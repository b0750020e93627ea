// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.highlighter.HighlighterIterator.
package com.intellij.openapi.editor.highlighter;

public interface HighlighterIterator {
  com.intellij.psi.tree.IElementType getTokenType();
}
