// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.PackageUtil.
package com.intellij.ide.util;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiPackage;

public class PackageUtil {
  /** Whether the module has source roots (the host tells the user when it has none). */
  public static boolean checkSourceRootsConfigured(com.intellij.openapi.module.Module p0) {
    return com.intellij.openapi.roots.ModuleRootManager.getInstance(p0).getSourceRoots().length > 0;
  }

  /**
   * The directory of the package: below baseDir when the package lies in baseDir's package, else below the module's first
   * source root; missing directories are created (headless, without asking). Null when the module has no source root.
   */
  public static PsiDirectory findOrCreateDirectoryForPackage(com.intellij.openapi.module.Module module, String packageName, PsiDirectory baseDir, boolean askUserToCreate) {
    PsiDirectory dir = null;
    String rest = packageName;
    final PsiPackage base = baseDir == null ? null : com.intellij.psi.JavaDirectoryService.getInstance().getPackage(baseDir);
    final String prefix = base == null ? null : base.getQualifiedName();
    if (prefix != null && (prefix.isEmpty() || packageName.equals(prefix) || packageName.startsWith(prefix + "."))) {
      dir = baseDir;
      rest = packageName.substring(prefix.length());
    }
    else {
      if (!checkSourceRootsConfigured(module)) return null;
      final com.intellij.openapi.vfs.VirtualFile root = com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getSourceRoots()[0];
      dir = com.intellij.psi.PsiManager.getInstance(module.getProject()).findDirectory(root);
    }
    for (String name : rest.split("\\.")) {
      if (dir == null || name.isEmpty()) continue;
      final PsiDirectory sub = dir.findSubdirectory(name);
      dir = sub != null ? sub : dir.createSubdirectory(name);
    }
    return dir;
  }
}
