// Stand-in for the host IDE (not rebuilt): com.intellij.pom.references.PomService.
package com.intellij.pom.references;

public interface PomService {
  static com.intellij.psi.PsiElement convertToPsi(com.intellij.openapi.project.Project p0, com.intellij.pom.PomTarget p1) { return null; }
}
