// Stand-in for the host IDE (not rebuilt): com.intellij.psi.JavaDirectoryService.
package com.intellij.psi;

public interface JavaDirectoryService {
  static com.intellij.psi.JavaDirectoryService getInstance() { return new JavaDirectoryService() { }; }

  /** The package its path below its source root names, as the project's Java PSI facade finds it; null outside source roots. */
  default PsiPackage getPackage(PsiDirectory dir) {
    // an empty project's root manager has no file index
    final com.intellij.openapi.roots.ProjectFileIndex index = com.intellij.openapi.roots.ProjectRootManager.getInstance(dir.getProject()).getFileIndex();
    final String name = index == null ? null : index.getPackageNameByDirectory(dir.getVirtualFile());
    return name == null ? null : JavaPsiFacade.getInstance(dir.getProject()).findPackage(name);
  }
  /**
   * Creates nothing and gives null, unlike IntelliJ, which creates the class.
   */
  default PsiClass createClass(PsiDirectory dir, String name) { return null; }
  default PsiClass createClass(PsiDirectory dir, String name, String templateName, boolean askForUndefinedVariables, java.util.Map<String, String> additionalProperties) { return null; }
}
