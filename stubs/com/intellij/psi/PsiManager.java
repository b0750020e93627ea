// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiManager.
package com.intellij.psi;

public interface PsiManager {
  /** The project's PSI manager component; else the PSI manager of an empty project. */
  static PsiManager getInstance(com.intellij.openapi.project.Project project) {
    final PsiManager manager = project == null ? null : project.getComponent(PsiManager.class);
    return manager != null ? manager : com.intellij.psi.impl.EmptyPsiManager.forProject(project);
  }
  com.intellij.openapi.project.Project getProject();
  PsiFile findFile(com.intellij.openapi.vfs.VirtualFile file);
  PsiDirectory findDirectory(com.intellij.openapi.vfs.VirtualFile file);
  boolean areElementsEquivalent(PsiElement element1, PsiElement element2);
  com.intellij.psi.util.PsiModificationTracker getModificationTracker();

  default FileViewProvider findViewProvider(com.intellij.openapi.vfs.VirtualFile file) { return null; }
  void addPsiTreeChangeListener(PsiTreeChangeListener listener, com.intellij.openapi.Disposable parentDisposable);
  default boolean isInProject(PsiElement element) { return false; }
  void dropResolveCaches();
}
