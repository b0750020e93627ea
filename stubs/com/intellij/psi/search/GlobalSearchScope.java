// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.GlobalSearchScope.
package com.intellij.psi.search;

public class GlobalSearchScope implements SearchScope {
  public static final GlobalSearchScope EMPTY_SCOPE = new GlobalSearchScope();
  private com.intellij.openapi.project.Project myProject;
  private com.intellij.psi.PsiFile myFile;

  public GlobalSearchScope() {
  }

  public GlobalSearchScope(com.intellij.openapi.project.Project project) {
    myProject = project;
  }

  public com.intellij.openapi.project.Project getProject() {
    return myProject;
  }

  /**
   * The files are ignored and only the project is kept, unlike the platform, where the scope holds
   * just those files.
   */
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

  /**
   * The project is dropped, so getProject gives null, unlike the platform.
   */
  public static GlobalSearchScope allScope(com.intellij.openapi.project.Project project) {
    return new GlobalSearchScope();
  }
  public static GlobalSearchScope moduleRuntimeScope(com.intellij.openapi.module.Module module, boolean includeTests) { return new GlobalSearchScope(); }
  public static GlobalSearchScope projectScope(com.intellij.openapi.project.Project project) { return new GlobalSearchScope(); }
  public static com.intellij.psi.search.GlobalSearchScope moduleWithDependenciesScope(com.intellij.openapi.module.Module p0) { return new GlobalSearchScope(); }
  public static com.intellij.psi.search.GlobalSearchScope moduleWithDependenciesAndLibrariesScope(com.intellij.openapi.module.Module p0, boolean p1) { return new GlobalSearchScope(); }

  public static GlobalSearchScope fileScope(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file) { return new GlobalSearchScope(); }

  /** The scope of the one file, which the stand-in's searches look through. */
  public static GlobalSearchScope fileScope(com.intellij.psi.PsiFile file) {
    final GlobalSearchScope scope = new GlobalSearchScope();
    scope.myFile = file;
    return scope;
  }

  /** The file of a file scope; null for the other scopes. */
  public com.intellij.psi.PsiFile getFile() {
    return myFile;
  }

  public static GlobalSearchScope moduleScope(com.intellij.openapi.module.Module module) { return new GlobalSearchScope(); }

  /** The stand-in keeps no scope's files by type, so restricting one gives an empty scope. */
  public static GlobalSearchScope getScopeRestrictedByFileTypes(GlobalSearchScope scope, com.intellij.openapi.fileTypes.FileType... fileTypes) { return new GlobalSearchScope(); }
  /**
   * Every scope here contains no file, even allScope and filesScope, unlike the platform, where
   * they contain the project's files or the given ones.
   */
  public boolean contains(com.intellij.openapi.vfs.VirtualFile p0) { return false; }
  public static GlobalSearchScope moduleWithDependenciesAndLibrariesScope(com.intellij.openapi.module.Module module) { return new GlobalSearchScope(); }
  public static GlobalSearchScope moduleWithLibrariesScope(com.intellij.openapi.module.Module module) { return new GlobalSearchScope(); }
}
