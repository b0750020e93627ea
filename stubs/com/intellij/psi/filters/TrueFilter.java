// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.TrueFilter.
package com.intellij.psi.filters;

public class TrueFilter implements ElementFilter {
  public static final TrueFilter INSTANCE = new TrueFilter();
  public boolean isAcceptable(Object element, com.intellij.psi.PsiElement context) { return true; }
  public boolean isClassAcceptable(Class hintClass) { return true; }
}
