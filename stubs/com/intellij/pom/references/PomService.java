// Stand-in for the host IDE (not rebuilt): com.intellij.pom.references.PomService.
package com.intellij.pom.references;

public interface PomService {
  /**
   * Always null in this stub, even for a PSI target; IntelliJ converts the target.
   */
  static com.intellij.psi.PsiElement convertToPsi(com.intellij.openapi.project.Project p0, com.intellij.pom.PomTarget p1) { return null; }
  /** The stand-in host has no POM: a target that stands for a PSI element gives that element. */
  static com.intellij.psi.PsiElement convertToPsi(com.intellij.pom.PomTarget target) { return target instanceof com.intellij.psi.DelegatePsiTarget ? ((com.intellij.psi.DelegatePsiTarget)target).getNavigationElement() : target instanceof com.intellij.psi.PsiElement ? (com.intellij.psi.PsiElement)target : null; }
}
