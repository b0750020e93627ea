// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.position.RootTagFilter.
package com.intellij.psi.filters.position;

public class RootTagFilter implements com.intellij.psi.filters.ElementFilter {
  private final com.intellij.psi.filters.ElementFilter myFilter;
  public RootTagFilter(com.intellij.psi.filters.ElementFilter filter) { myFilter = filter; }
  public boolean isAcceptable(Object element, com.intellij.psi.PsiElement context) { if (!(element instanceof com.intellij.psi.xml.XmlDocument)) return false; com.intellij.psi.xml.XmlTag rootTag = ((com.intellij.psi.xml.XmlDocument)element).getRootTag(); return rootTag != null && myFilter.isAcceptable(rootTag, context); }
  public boolean isClassAcceptable(Class hintClass) { return com.intellij.psi.xml.XmlDocument.class.isAssignableFrom(hintClass); }
}
