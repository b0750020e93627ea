// Stand-in for the host IDE (not rebuilt): com.intellij.xml.XmlElementDescriptor.
package com.intellij.xml;

public interface XmlElementDescriptor extends com.intellij.psi.meta.PsiMetaData {
  String getQualifiedName();
  String getDefaultName();
  XmlElementDescriptor[] getElementsDescriptors(com.intellij.psi.xml.XmlTag context);
  XmlAttributeDescriptor[] getAttributesDescriptors(com.intellij.psi.xml.XmlTag context);
  XmlAttributeDescriptor getAttributeDescriptor(String attributeName, com.intellij.psi.xml.XmlTag context);
  /**
   * Null here unless overridden; in the IDE every descriptor must implement it.
   */
  default XmlElementDescriptor getElementDescriptor(com.intellij.psi.xml.XmlTag childTag, com.intellij.psi.xml.XmlTag contextTag) { return null; }
  default XmlAttributeDescriptor getAttributeDescriptor(com.intellij.psi.xml.XmlAttribute attribute) { return getAttributeDescriptor(attribute.getName(), attribute.getParent()); }
  XmlElementDescriptor[] EMPTY_ARRAY = new XmlElementDescriptor[0];
}
