// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.actions.EditorActionUtil.
package com.intellij.openapi.editor.actions;

public class EditorActionUtil {
  /** A mouse listener showing the named action group as popup; the stand-in shows nothing. */
  public static com.intellij.openapi.editor.event.EditorMouseListener createEditorPopupHandler(String groupId) {
    return new com.intellij.openapi.editor.event.EditorMouseListener() { };
  }
}
