// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.GenericAttributeValue.
package com.intellij.util.xml;

public interface GenericAttributeValue<T> extends GenericDomValue<T> {
  com.intellij.psi.xml.XmlAttribute getXmlAttribute();
  com.intellij.psi.xml.XmlAttributeValue getXmlAttributeValue();
}
