// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiDocumentManager.
package com.intellij.psi;

public interface PsiDocumentManager {

  /** No file of the stand-in's empty project has a document. */
  static PsiDocumentManager getInstance(com.intellij.openapi.project.Project project) {
    return new PsiDocumentManager() {};
  }

  default com.intellij.openapi.editor.Document getDocument(PsiFile file) { return null; }

  default void commitDocument(com.intellij.openapi.editor.Document document) {}

  default void commitAllDocuments() {}

  default PsiFile getPsiFile(com.intellij.openapi.editor.Document document) { return null; }
  default boolean isCommitted(com.intellij.openapi.editor.Document document) { return true; }

  default void doPostponedOperationsAndUnblockDocument(com.intellij.openapi.editor.Document document) {}
}
