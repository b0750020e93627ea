// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.impl.quickfix.MoveClassToSeparateFileFix.
package com.intellij.codeInsight.daemon.impl.quickfix;

/** Moves a class into a file of its own; the stand-in host has no refactoring to do it with. */
public class MoveClassToSeparateFileFix implements com.intellij.codeInsight.intention.IntentionAction {
  private final com.intellij.psi.PsiClass myClass;

  public MoveClassToSeparateFileFix() { this(null); }

  public MoveClassToSeparateFileFix(com.intellij.psi.PsiClass aClass) { myClass = aClass; }

  public String getText() { return "Move class '" + (myClass == null ? "" : myClass.getName()) + "' to a separate file"; }

  public String getFamilyName() { return "Move class to a separate file"; }

  public boolean isAvailable(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file) { return false; }
}
