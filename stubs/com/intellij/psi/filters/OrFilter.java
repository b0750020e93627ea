// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.OrFilter.
package com.intellij.psi.filters;

public class OrFilter implements ElementFilter {
  private final ElementFilter[] myFilters;
  public OrFilter(ElementFilter... filters) { myFilters = filters; }
  public boolean isAcceptable(Object element, com.intellij.psi.PsiElement context) { for (ElementFilter f : myFilters) if (f.isAcceptable(element, context)) return true; return false; }
  public boolean isClassAcceptable(Class hintClass) { for (ElementFilter f : myFilters) if (f.isClassAcceptable(hintClass)) return true; return false; }
}
