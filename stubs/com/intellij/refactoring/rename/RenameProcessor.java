// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.rename.RenameProcessor.
package com.intellij.refactoring.rename;

public class RenameProcessor {
  public void setPreviewUsages(boolean p0) { }
  /**
   * Drops the element and name here, unlike IntelliJ, which adds them to the rename.
   */
  public void addElement(com.intellij.psi.PsiElement p0, java.lang.String p1) { }
  /**
   * Does nothing here, unlike IntelliJ, which performs the rename.
   */
  public void run() { }
  public RenameProcessor(com.intellij.openapi.project.Project project, com.intellij.psi.PsiElement element, String newName, boolean searchInComments, boolean searchTextOccurrences) { }
  public RenameProcessor() { }
}
