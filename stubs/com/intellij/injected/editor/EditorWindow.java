// Stand-in for the host IDE (not rebuilt): com.intellij.injected.editor.EditorWindow.
package com.intellij.injected.editor;

public interface EditorWindow extends com.intellij.openapi.editor.Editor {
  com.intellij.openapi.editor.Editor getDelegate();
}
