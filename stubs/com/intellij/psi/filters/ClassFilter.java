// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.ClassFilter.
package com.intellij.psi.filters;

public class ClassFilter implements ElementFilter {
  private final Class myFilter;
  public ClassFilter(Class filter) { myFilter = filter; }
  public boolean isAcceptable(Object element, com.intellij.psi.PsiElement context) { return myFilter.isInstance(element); }
  public boolean isClassAcceptable(Class hintClass) { return myFilter.isAssignableFrom(hintClass); }
}
