// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.editorActions.TypedHandler.
package com.intellij.codeInsight.editorActions;

public interface TypedHandler {

  /** Steps over a closing bracket that is already there; the stand-in's editors have none to step over. */
  static boolean handleRParen(com.intellij.openapi.editor.Editor editor, com.intellij.openapi.fileTypes.FileType fileType, char charTyped) { return false; }
}
