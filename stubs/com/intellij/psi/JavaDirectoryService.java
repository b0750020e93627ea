// Stand-in for the host IDE (not rebuilt): com.intellij.psi.JavaDirectoryService.
package com.intellij.psi;

public interface JavaDirectoryService {
  static com.intellij.psi.JavaDirectoryService getInstance() { return com.intellij.openapi.components.impl.EmptyServices.create(JavaDirectoryService.class); }

  /** The stand-in's directories belong to no package. */
  default PsiPackage getPackage(PsiDirectory dir) { return null; }
  default PsiClass createClass(PsiDirectory dir, String name) { return null; }
  default PsiClass createClass(PsiDirectory dir, String name, String templateName, boolean askForUndefinedVariables, java.util.Map<String, String> additionalProperties) { return null; }
}
