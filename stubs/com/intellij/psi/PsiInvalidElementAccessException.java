// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiInvalidElementAccessException.
package com.intellij.psi;

public class PsiInvalidElementAccessException extends RuntimeException {
  public PsiInvalidElementAccessException(PsiElement element) { super("element is not valid: " + element); }
  public PsiInvalidElementAccessException(PsiElement element, String message) { super(message); }
}
