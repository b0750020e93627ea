// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.ex.EditorEx.
package com.intellij.openapi.editor.ex;

public interface EditorEx {
}
