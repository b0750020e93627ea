// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.PackageUtil.
package com.intellij.ide.util;

public class PackageUtil {
  public static boolean checkSourceRootsConfigured(com.intellij.openapi.module.Module p0) { return false; }
  public static com.intellij.psi.PsiDirectory findOrCreateDirectoryForPackage(com.intellij.openapi.module.Module module, String packageName, com.intellij.psi.PsiDirectory baseDir, boolean askUserToCreate) { return null; }
}
