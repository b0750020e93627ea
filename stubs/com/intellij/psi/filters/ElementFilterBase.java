// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.ElementFilterBase.
package com.intellij.psi.filters;

public abstract class ElementFilterBase<T> implements ElementFilter {
  private final Class<T> myClass;
  public ElementFilterBase(Class<T> aClass) { myClass = aClass; }
  public boolean isAcceptable(Object element, com.intellij.psi.PsiElement context) { return myClass.isInstance(element) && isElementAcceptable(myClass.cast(element), context); }
  public boolean isClassAcceptable(Class hintClass) { return myClass.isAssignableFrom(hintClass); }
  protected abstract boolean isElementAcceptable(T element, com.intellij.psi.PsiElement context);
}
