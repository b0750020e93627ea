// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.intention.impl.CreateClassDialog.
package com.intellij.codeInsight.intention.impl;

public class CreateClassDialog {
  public void show() { }
  public boolean isOK() { return false; }
  public com.intellij.psi.PsiDirectory getTargetDirectory() { return null; }
  public String getClassName() { return null; }
}
