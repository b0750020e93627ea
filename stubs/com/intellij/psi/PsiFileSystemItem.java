// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiFileSystemItem.
package com.intellij.psi;

public interface PsiFileSystemItem extends PsiNamedElement {
  com.intellij.openapi.vfs.VirtualFile getVirtualFile();
  boolean isDirectory();
}
