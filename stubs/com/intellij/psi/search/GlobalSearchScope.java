// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.GlobalSearchScope.
package com.intellij.psi.search;

public class GlobalSearchScope {
  public static GlobalSearchScope allScope(com.intellij.openapi.project.Project project) {
    return new GlobalSearchScope();
  }
  public static GlobalSearchScope moduleRuntimeScope(com.intellij.openapi.module.Module module, boolean includeTests) { return new GlobalSearchScope(); }
  public static GlobalSearchScope projectScope(com.intellij.openapi.project.Project project) { return new GlobalSearchScope(); }
}
