// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.GlobalSearchScope.
package com.intellij.psi.search;

public class GlobalSearchScope implements SearchScope {
  public static final GlobalSearchScope EMPTY_SCOPE = new GlobalSearchScope();
  private com.intellij.openapi.project.Project myProject;

  public GlobalSearchScope() {
  }

  public GlobalSearchScope(com.intellij.openapi.project.Project project) {
    myProject = project;
  }

  public com.intellij.openapi.project.Project getProject() {
    return myProject;
  }

  public static GlobalSearchScope filesScope(com.intellij.openapi.project.Project project, java.util.Collection<com.intellij.openapi.vfs.VirtualFile> files) {
    return new GlobalSearchScope(project);
  }

  /** Files of equal rank: 0. */
  public int compare(com.intellij.openapi.vfs.VirtualFile file1, com.intellij.openapi.vfs.VirtualFile file2) {
    return 0;
  }

  public boolean isSearchInModuleContent(com.intellij.openapi.module.Module module) {
    return false;
  }

  public boolean isSearchInLibraries() {
    return false;
  }

  public static GlobalSearchScope allScope(com.intellij.openapi.project.Project project) {
    return new GlobalSearchScope();
  }
  public static GlobalSearchScope moduleRuntimeScope(com.intellij.openapi.module.Module module, boolean includeTests) { return new GlobalSearchScope(); }
  public static GlobalSearchScope projectScope(com.intellij.openapi.project.Project project) { return new GlobalSearchScope(); }
  public static com.intellij.psi.search.GlobalSearchScope moduleWithDependenciesScope(com.intellij.openapi.module.Module p0) { return new GlobalSearchScope(); }
  public static com.intellij.psi.search.GlobalSearchScope moduleWithDependenciesAndLibrariesScope(com.intellij.openapi.module.Module p0, boolean p1) { return new GlobalSearchScope(); }

  public static GlobalSearchScope fileScope(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file) { return new GlobalSearchScope(); }

  public static GlobalSearchScope fileScope(com.intellij.psi.PsiFile file) { return new GlobalSearchScope(); }
  public static GlobalSearchScope moduleScope(com.intellij.openapi.module.Module module) { return new GlobalSearchScope(); }

  /** The stand-in's scopes hold no files, so restricting one gives an equally empty scope. */
  public static GlobalSearchScope getScopeRestrictedByFileTypes(GlobalSearchScope scope, com.intellij.openapi.fileTypes.FileType... fileTypes) { return new GlobalSearchScope(); }
  public boolean contains(com.intellij.openapi.vfs.VirtualFile p0) { return false; }
  public static GlobalSearchScope moduleWithDependenciesAndLibrariesScope(com.intellij.openapi.module.Module module) { return new GlobalSearchScope(); }
  public static GlobalSearchScope moduleWithLibrariesScope(com.intellij.openapi.module.Module module) { return new GlobalSearchScope(); }
}
