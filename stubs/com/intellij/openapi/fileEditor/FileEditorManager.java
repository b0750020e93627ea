// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.FileEditorManager.
package com.intellij.openapi.fileEditor;

public interface FileEditorManager {

  static FileEditorManager getInstance(com.intellij.openapi.project.Project project) { return new FileEditorManager() {}; }

  /** The stand-in opens no editors. */
  default com.intellij.openapi.editor.Editor openTextEditor(OpenFileDescriptor descriptor, boolean focusEditor) { return null; }
  default com.intellij.openapi.editor.Editor getSelectedTextEditor() { return null; }
}
