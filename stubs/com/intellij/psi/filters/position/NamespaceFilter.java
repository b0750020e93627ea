// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.position.NamespaceFilter.
package com.intellij.psi.filters.position;

public class NamespaceFilter implements com.intellij.psi.filters.ElementFilter {
  private final String[] myNamespaces;
  public NamespaceFilter(String... namespaces) { myNamespaces = namespaces; }
  public boolean isAcceptable(Object element, com.intellij.psi.PsiElement context) { com.intellij.psi.xml.XmlTag tag = element instanceof com.intellij.psi.xml.XmlTag ? (com.intellij.psi.xml.XmlTag)element : element instanceof com.intellij.psi.xml.XmlDocument ? ((com.intellij.psi.xml.XmlDocument)element).getRootTag() : null; if (tag == null) return false; for (String ns : myNamespaces) if (ns.equals(tag.getNamespace())) return true; return false; }
  public boolean isClassAcceptable(Class hintClass) { return com.intellij.psi.xml.XmlTag.class.isAssignableFrom(hintClass) || com.intellij.psi.xml.XmlDocument.class.isAssignableFrom(hintClass); }
}
