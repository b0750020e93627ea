// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.ui.ConflictsDialog.
package com.intellij.refactoring.ui;

public class ConflictsDialog {
  private final com.intellij.openapi.project.Project myProject;
  private final com.intellij.util.containers.MultiMap<com.intellij.psi.PsiElement, String> myConflicts;

  public ConflictsDialog(com.intellij.openapi.project.Project project, com.intellij.util.containers.MultiMap<com.intellij.psi.PsiElement, String> conflicts) {
    myProject = project;
    myConflicts = conflicts;
  }

  public void show() { }

  /**
   * Always false here; IntelliJ returns whether the user chose to go on.
   */
  public boolean isOK() { return false; }

  public boolean isShowConflicts() { return false; }
}
