// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.move.moveInner.MoveJavaInnerHandler.
package com.intellij.refactoring.move.moveInner;

public class MoveJavaInnerHandler {
  /** The stand-in's PSI is not writable: no copy is made. */
  public com.intellij.psi.PsiClass copyClass(MoveInnerOptions options) {
    return null;
  }

  /** An inner class moved out of an interface, or into another directory (package), must become public. */
  protected static boolean needPublicAccess(com.intellij.psi.PsiClass outerClass, com.intellij.psi.PsiElement targetContainer) {
    if (outerClass.isInterface()) return true;
    if (targetContainer instanceof com.intellij.psi.PsiDirectory) {
      final com.intellij.psi.PsiFile file = outerClass.getContainingFile();
      return file == null || !targetContainer.equals(file.getContainingDirectory());
    }
    return false;
  }
}
