// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiDocumentManager.
package com.intellij.psi;

public interface PsiDocumentManager {

  static PsiDocumentManager getInstance(com.intellij.openapi.project.Project project) {
    return new PsiDocumentManager() {};
  }

  /** The document of the file's file on disk; files in memory have none in the stand-in. */
  default com.intellij.openapi.editor.Document getDocument(PsiFile file) {
    final com.intellij.openapi.vfs.VirtualFile virtualFile = file.getVirtualFile();
    return virtualFile == null ? null : com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getDocument(virtualFile);
  }

  default void commitDocument(com.intellij.openapi.editor.Document document) {}

  default void commitAllDocuments() {}

  /**
   * Always null, unlike IntelliJ, which finds the document's file.
   */
  default PsiFile getPsiFile(com.intellij.openapi.editor.Document document) { return null; }
  default boolean isCommitted(com.intellij.openapi.editor.Document document) { return true; }

  default void doPostponedOperationsAndUnblockDocument(com.intellij.openapi.editor.Document document) {}
}
