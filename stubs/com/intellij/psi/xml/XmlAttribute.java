// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlAttribute.
package com.intellij.psi.xml;

public interface XmlAttribute extends XmlElement, com.intellij.psi.PsiNamedElement {
  XmlAttribute[] EMPTY_ARRAY = new XmlAttribute[0];
  String getName();
  String getLocalName();
  String getNamespace();
  String getValue();
  String getDisplayValue();
  XmlAttributeValue getValueElement();
  XmlTag getParent();
  com.intellij.xml.XmlAttributeDescriptor getDescriptor();
  void setValue(String value) throws com.intellij.util.IncorrectOperationException;
  default String getNamespacePrefix() { String name = getName(); int i = name.indexOf(':'); return i < 0 ? "" : name.substring(0, i); }
  default boolean isNamespaceDeclaration() { String name = getName(); return name.equals("xmlns") || name.startsWith("xmlns:"); }
}
