// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.intention.impl.CreateClassDialog.
package com.intellij.codeInsight.intention.impl;

/** Asks for a class name and the directory (package) to create it in; the stand-in shows nothing. */
public class CreateClassDialog {
  public CreateClassDialog() { }

  public CreateClassDialog(com.intellij.openapi.project.Project project, String title, String targetClassName, String targetPackageName,
                           com.intellij.codeInsight.daemon.impl.quickfix.CreateClassKind kind, boolean classNameEditable, com.intellij.openapi.module.Module defaultModule) { }

  public void show() { }
  public boolean isOK() { return false; }
  public com.intellij.psi.PsiDirectory getTargetDirectory() { return null; }
  public String getClassName() { return null; }
  protected void doHelpAction() { }
}
