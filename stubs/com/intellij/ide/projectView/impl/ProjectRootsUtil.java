// Stand-in for the host IDE (not rebuilt): com.intellij.ide.projectView.impl.ProjectRootsUtil.
package com.intellij.ide.projectView.impl;

public class ProjectRootsUtil {
  public static boolean isProjectHome(com.intellij.psi.PsiDirectory directory) {
    final com.intellij.openapi.vfs.VirtualFile baseDir = directory.getProject().getBaseDir();
    return baseDir != null && baseDir.equals(directory.getVirtualFile());
  }

  public static boolean isModuleContentRoot(com.intellij.psi.PsiDirectory directory) {
    return java.util.Arrays.asList(com.intellij.openapi.roots.ProjectRootManager.getInstance(directory.getProject()).getContentRoots())
      .contains(directory.getVirtualFile());
  }

  public static boolean isSourceRoot(com.intellij.psi.PsiDirectory directory) {
    return java.util.Arrays.asList(com.intellij.openapi.roots.ProjectRootManager.getInstance(directory.getProject()).getContentSourceRoots())
      .contains(directory.getVirtualFile());
  }

  public static boolean isInSource(com.intellij.psi.PsiDirectory directory) {
    return com.intellij.openapi.roots.ProjectRootManager.getInstance(directory.getProject()).getFileIndex().isInSource(directory.getVirtualFile());
  }
}
