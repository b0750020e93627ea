// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.actionSystem.EditorActionHandler.
package com.intellij.openapi.editor.actionSystem;

public abstract class EditorActionHandler {
  public void execute(com.intellij.openapi.editor.Editor editor, com.intellij.openapi.actionSystem.DataContext dataContext) {
  }
}
