// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.move.moveMembers.MoveMembersOptions.
package com.intellij.refactoring.move.moveMembers;

public abstract class MoveMembersOptions {
  public abstract com.intellij.psi.PsiMember[] getSelectedMembers();

  public abstract String getTargetClassName();

  public abstract String getMemberVisibility();

  public abstract boolean makeEnumConstant();
}
