// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.FileDocumentManager.
package com.intellij.openapi.fileEditor;

public interface FileDocumentManager {

  /** The stand-in has no documents open. */
  static FileDocumentManager getInstance() { return new FileDocumentManager() {}; }

  default com.intellij.openapi.editor.Document getDocument(com.intellij.openapi.vfs.VirtualFile file) { return null; }

  default com.intellij.openapi.vfs.VirtualFile getFile(com.intellij.openapi.editor.Document document) { return null; }
  default void saveAllDocuments() { }
  /** Whether the document may be changed; the stand-in host has no read-only documents. */
  default boolean requestWriting(com.intellij.openapi.editor.Document document, com.intellij.openapi.project.Project project) { return true; }
}
