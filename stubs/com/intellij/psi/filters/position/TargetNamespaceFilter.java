// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.position.TargetNamespaceFilter.
package com.intellij.psi.filters.position;

public class TargetNamespaceFilter implements com.intellij.psi.filters.ElementFilter {
  private final String[] myNamespaces;
  public TargetNamespaceFilter(String... namespaces) { myNamespaces = namespaces; }
  /** The document's target namespace (its root tag's targetNamespace attribute, else the root tag's namespace) is one of them. */
  public boolean isAcceptable(Object element, com.intellij.psi.PsiElement context) { if (!(element instanceof com.intellij.psi.xml.XmlDocument)) return false; com.intellij.psi.xml.XmlTag rootTag = ((com.intellij.psi.xml.XmlDocument)element).getRootTag(); if (rootTag == null) return false; String ns = rootTag.getAttributeValue("targetNamespace"); if (ns == null) ns = rootTag.getNamespace(); return java.util.Arrays.asList(myNamespaces).contains(ns); }
  public boolean isClassAcceptable(Class hintClass) { return com.intellij.psi.xml.XmlDocument.class.isAssignableFrom(hintClass); }
}
