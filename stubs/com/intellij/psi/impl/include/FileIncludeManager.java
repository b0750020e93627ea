// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.include.FileIncludeManager.
package com.intellij.psi.impl.include;

public interface FileIncludeManager {
  static FileIncludeManager getManager(com.intellij.openapi.project.Project project) { return com.intellij.openapi.components.impl.EmptyServices.create(FileIncludeManager.class); }
  /** The files including the file, with what each includes: none, the host's include index is not rebuilt. */
  void processIncludingFiles(com.intellij.psi.PsiElement context, com.intellij.util.Processor<com.intellij.openapi.util.Pair<com.intellij.openapi.vfs.VirtualFile, FileIncludeInfo>> processor);
  com.intellij.openapi.vfs.VirtualFile[] getIncludedFiles(com.intellij.openapi.vfs.VirtualFile file, boolean compileTimeOnly);
}
