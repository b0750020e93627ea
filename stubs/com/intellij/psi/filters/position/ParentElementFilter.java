// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.position.ParentElementFilter.
package com.intellij.psi.filters.position;

public class ParentElementFilter implements com.intellij.psi.filters.ElementFilter {
  private final com.intellij.psi.filters.ElementFilter myFilter;
  private final int myLevel;
  public ParentElementFilter(com.intellij.psi.filters.ElementFilter filter, int level) { myFilter = filter; myLevel = level; }
  public ParentElementFilter(com.intellij.psi.filters.ElementFilter filter) { this(filter, 1); }
  public boolean isAcceptable(Object element, com.intellij.psi.PsiElement context) { if (!(element instanceof com.intellij.psi.PsiElement)) return false; com.intellij.psi.PsiElement parent = (com.intellij.psi.PsiElement)element; for (int i = 0; i < myLevel; i++) { parent = parent.getParent(); if (parent == null) return false; } return myFilter.isAcceptable(parent, context); }
  public boolean isClassAcceptable(Class hintClass) { return true; }
}
