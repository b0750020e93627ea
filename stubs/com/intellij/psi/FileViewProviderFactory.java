// Stand-in for the host IDE (not rebuilt): com.intellij.psi.FileViewProviderFactory.
package com.intellij.psi;

public interface FileViewProviderFactory {

  FileViewProvider createFileViewProvider(com.intellij.openapi.vfs.VirtualFile file, com.intellij.lang.Language language, PsiManager manager, boolean physical);
}
