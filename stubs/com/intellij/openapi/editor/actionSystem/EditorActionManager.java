// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.actionSystem.EditorActionManager.
package com.intellij.openapi.editor.actionSystem;

public interface EditorActionManager {

  static EditorActionManager getInstance() { return new EditorActionManager() {}; }

  default EditorActionHandler getActionHandler(String actionId) { return new EditorActionHandler() {}; }
}
