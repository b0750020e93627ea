// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.Validator.
package com.intellij.codeInsight.daemon;

public interface Validator<T> {
  void validate(T context, ValidationHost host);
  interface ValidationHost { int WARNING = 0; int ERROR = 1; int INFO = 2; void addMessage(com.intellij.psi.PsiElement context, String message, int type); }
}
