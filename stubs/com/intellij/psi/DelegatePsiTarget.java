// Stand-in for the host IDE (not rebuilt): com.intellij.psi.DelegatePsiTarget.
package com.intellij.psi;

/** A POM target standing for a PSI element. */
public class DelegatePsiTarget implements PsiTarget, com.intellij.pom.PomTarget {
  private final PsiElement myElement;

  public DelegatePsiTarget(PsiElement element) { myElement = element; }

  public PsiElement getNavigationElement() { return myElement; }
}
