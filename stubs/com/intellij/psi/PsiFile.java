// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiFile.
package com.intellij.psi;

public interface PsiFile extends PsiFileSystemItem {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];
  com.intellij.openapi.fileTypes.FileType getFileType();
  FileViewProvider getViewProvider();
  PsiFile getOriginalFile();
  PsiDirectory getContainingDirectory();
  PsiElement findElementAt(int offset);
  PsiReference findReferenceAt(int offset);
  PsiDirectory getParent();
}
