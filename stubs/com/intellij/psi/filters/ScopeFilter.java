// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.ScopeFilter.
package com.intellij.psi.filters;

public class ScopeFilter implements ElementFilter {
  private final ElementFilter myFilter;
  public ScopeFilter(ElementFilter filter) { myFilter = filter; }
  public boolean isAcceptable(Object element, com.intellij.psi.PsiElement context) { return context != null && myFilter.isAcceptable(context, context); }
  public boolean isClassAcceptable(Class hintClass) { return true; }
}
