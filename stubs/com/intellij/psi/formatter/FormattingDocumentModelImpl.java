// Stand-in for the host IDE (not rebuilt): com.intellij.psi.formatter.FormattingDocumentModelImpl.
package com.intellij.psi.formatter;

/** The document model of a file being formatted. */
public class FormattingDocumentModelImpl implements com.intellij.formatting.FormattingDocumentModel {
  private final com.intellij.psi.PsiFile myFile;

  public FormattingDocumentModelImpl(com.intellij.psi.PsiFile file) {
    myFile = file;
  }

  public static FormattingDocumentModelImpl createOn(com.intellij.psi.PsiFile file) {
    return new FormattingDocumentModelImpl(file);
  }

  public com.intellij.psi.PsiFile getFile() {
    return myFile;
  }
}
