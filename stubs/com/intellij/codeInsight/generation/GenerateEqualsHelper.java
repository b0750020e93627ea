// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.GenerateEqualsHelper.
package com.intellij.codeInsight.generation;

public class GenerateEqualsHelper implements Runnable {
  public GenerateEqualsHelper(com.intellij.openapi.project.Project project, com.intellij.psi.PsiClass aClass, com.intellij.psi.PsiField[] equalsFields,
                              com.intellij.psi.PsiField[] hashCodeFields, com.intellij.psi.PsiField[] nonNullFields, boolean useInstanceofToCheckParameterType) {
  }

  /**
   * Does nothing in this stub; the IDE's helper writes the equals and hashCode methods into the
   * class.
   */
  public void run() { }
}
