// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.module.ModuleUtil.
package com.intellij.openapi.module;

public class ModuleUtil {
  /** The module holding the element's file (see findModuleForFile). */
  public static Module findModuleForPsiElement(com.intellij.psi.PsiElement element) {
    final com.intellij.psi.PsiFile file = element.getContainingFile();
    final com.intellij.openapi.vfs.VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    return virtualFile == null ? null : findModuleForFile(virtualFile, element.getProject());
  }
  /** The project's module one of whose content roots holds the file. */
  public static Module findModuleForFile(com.intellij.openapi.vfs.VirtualFile file, com.intellij.openapi.project.Project project) {
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      for (com.intellij.openapi.vfs.VirtualFile root : com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getContentRoots()) {
        if (com.intellij.openapi.vfs.VfsUtil.isAncestor(root, file, false)) return module;
      }
    }
    return null;
  }
  public static boolean isModuleDisposed(com.intellij.psi.PsiElement element) { if (!element.isValid()) return true; Module module = findModuleForPsiElement(element); return module != null && module.isDisposed(); }
  /** Adds the module and, transitively, the modules it depends on. */
  public static void getDependencies(Module module, java.util.Set<Module> result) {
    if (!result.add(module)) return;
    for (Module dependency : com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getDependencies()) {
      getDependencies(dependency, result);
    }
  }
}
