// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.ProjectScope.
package com.intellij.psi.search;

public class ProjectScope {
  public static GlobalSearchScope getAllScope(com.intellij.openapi.project.Project project) { return GlobalSearchScope.allScope(project); }
  public static GlobalSearchScope getProjectScope(com.intellij.openapi.project.Project project) { return GlobalSearchScope.projectScope(project); }
  /**
   * No project or library files here, unlike the platform.
   */
  public static GlobalSearchScope getLibrariesScope(com.intellij.openapi.project.Project project) { return new GlobalSearchScope(); }
}
