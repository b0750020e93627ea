// Stand-in for the host IDE (not rebuilt): com.intellij.util.indexing.FileContent.
package com.intellij.util.indexing;

public interface FileContent {

  com.intellij.psi.PsiFile getPsiFile();

  com.intellij.openapi.vfs.VirtualFile getFile();

  CharSequence getContentAsText();

  default com.intellij.openapi.fileTypes.FileType getFileType() { return getFile().getFileType(); }
}
