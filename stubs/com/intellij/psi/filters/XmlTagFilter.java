// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.XmlTagFilter.
package com.intellij.psi.filters;

public class XmlTagFilter implements ElementFilter {
  public static final XmlTagFilter INSTANCE = new XmlTagFilter();
  public boolean isAcceptable(Object element, com.intellij.psi.PsiElement context) { return element instanceof com.intellij.psi.xml.XmlTag; }
  public boolean isClassAcceptable(Class hintClass) { return com.intellij.psi.xml.XmlTag.class.isAssignableFrom(hintClass); }
}
