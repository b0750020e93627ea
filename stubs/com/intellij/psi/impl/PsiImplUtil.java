// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.PsiImplUtil.
package com.intellij.psi.impl;

public class PsiImplUtil {
  /** Renames by replacing the identifier; the stand-in's PSI is not writable. */
  public static com.intellij.psi.PsiElement setName(com.intellij.psi.PsiIdentifier identifier, String name) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("The stand-in's PSI is not writable");
  }
}
