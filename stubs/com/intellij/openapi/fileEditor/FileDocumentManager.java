// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.FileDocumentManager.
package com.intellij.openapi.fileEditor;

public interface FileDocumentManager {

  /** The stand-in has no documents open. */
  static FileDocumentManager getInstance() { return new FileDocumentManager() {}; }

  default com.intellij.openapi.editor.Document getDocument(com.intellij.openapi.vfs.VirtualFile file) { return null; }

  default com.intellij.openapi.vfs.VirtualFile getFile(com.intellij.openapi.editor.Document document) { return null; }
  default void saveAllDocuments() { }
}
