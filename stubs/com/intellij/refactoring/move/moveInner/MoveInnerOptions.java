// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.move.moveInner.MoveInnerOptions.
package com.intellij.refactoring.move.moveInner;

public interface MoveInnerOptions {
  com.intellij.psi.PsiClass getInnerClass();

  com.intellij.psi.PsiClass getOuterClass();

  com.intellij.psi.PsiElement getTargetContainer();

  String getNewClassName();
}
