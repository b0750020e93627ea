// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.ex.EditorEx.
package com.intellij.openapi.editor.ex;

public interface EditorEx extends com.intellij.openapi.editor.Editor {
  /**
   * Null here, and getComponent builds a new empty panel on each call, unlike the host editor,
   * which returns its own highlighter and component.
   */
  default com.intellij.openapi.editor.highlighter.EditorHighlighter getHighlighter() { return null; }
  default javax.swing.JComponent getComponent() { return new javax.swing.JPanel(); }
  default void addEditorMouseListener(com.intellij.openapi.editor.event.EditorMouseListener listener) { }
  default void setVerticalScrollbarVisible(boolean p0) { }
}
