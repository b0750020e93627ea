// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.ElementFilter.
package com.intellij.psi.filters;

public interface ElementFilter {
  boolean isAcceptable(Object element, com.intellij.psi.PsiElement context);
  boolean isClassAcceptable(Class hintClass);
}
