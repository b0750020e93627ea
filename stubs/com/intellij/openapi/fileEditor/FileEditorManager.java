// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.FileEditorManager.
package com.intellij.openapi.fileEditor;

public interface FileEditorManager {

  /**
   * Ignores the project and makes a new manager on each call; IntelliJ returns the project's
   * service.
   */
  static FileEditorManager getInstance(com.intellij.openapi.project.Project project) { return new com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl(); }

  /** The stand-in opens no editors. */
  default com.intellij.openapi.editor.Editor openTextEditor(OpenFileDescriptor descriptor, boolean focusEditor) { return null; }
  default com.intellij.openapi.editor.Editor getSelectedTextEditor() { return null; }
  default java.util.List<FileEditor> openEditor(OpenFileDescriptor descriptor, boolean focusEditor) { return java.util.Collections.emptyList(); }
  default void closeFile(com.intellij.openapi.vfs.VirtualFile file) { }
  default FileEditor[] openFile(com.intellij.openapi.vfs.VirtualFile file, boolean focusEditor) { return new FileEditor[0]; }
  default FileEditor[] getEditors(com.intellij.openapi.vfs.VirtualFile file) { return new FileEditor[0]; }
}
