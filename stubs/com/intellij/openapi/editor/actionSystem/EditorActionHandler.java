// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.actionSystem.EditorActionHandler.
package com.intellij.openapi.editor.actionSystem;

public interface EditorActionHandler {
}
