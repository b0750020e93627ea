// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.FileDocumentManager.
package com.intellij.openapi.fileEditor;

public interface FileDocumentManager {

  static FileDocumentManager getInstance() { return com.intellij.openapi.fileEditor.impl.FileDocumentManagerImpl.INSTANCE; }

  /** The document of a file on disk (one per file, read when first asked for); other files have none in the stand-in. */
  com.intellij.openapi.editor.Document getDocument(com.intellij.openapi.vfs.VirtualFile file);

  com.intellij.openapi.vfs.VirtualFile getFile(com.intellij.openapi.editor.Document document);
  /** Writes the changed documents to their files. */
  void saveAllDocuments();
  /** Whether the document may be changed; the stand-in host has no read-only documents. */
  default boolean requestWriting(com.intellij.openapi.editor.Document document, com.intellij.openapi.project.Project project) { return true; }
}
