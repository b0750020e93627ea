// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.module.ModuleUtil.
package com.intellij.openapi.module;

public class ModuleUtil {
  public static Module findModuleForPsiElement(com.intellij.psi.PsiElement element) {
    return null;
  }
  public static Module findModuleForFile(com.intellij.openapi.vfs.VirtualFile file, com.intellij.openapi.project.Project project) {
    return null;
  }
}
