// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.FilenameIndex.
package com.intellij.psi.search;

public interface FilenameIndex {
  /** The stand-in has no file index. */
  static java.util.Collection<com.intellij.openapi.vfs.VirtualFile> getAllFilesByExt(com.intellij.openapi.project.Project project, String ext, com.intellij.psi.search.GlobalSearchScope scope) {
    return java.util.Collections.emptyList();
  }
  /**
   * Always empty, unlike the platform's name index.
   */
  static com.intellij.psi.PsiFile[] getFilesByName(com.intellij.openapi.project.Project project, String name, com.intellij.psi.search.GlobalSearchScope scope) { return new com.intellij.psi.PsiFile[0]; }
}
