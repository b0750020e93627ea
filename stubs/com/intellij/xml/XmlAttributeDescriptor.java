// Stand-in for the host IDE (not rebuilt): com.intellij.xml.XmlAttributeDescriptor.
package com.intellij.xml;

public interface XmlAttributeDescriptor extends com.intellij.psi.meta.PsiMetaData {
  XmlAttributeDescriptor[] EMPTY = new XmlAttributeDescriptor[0];
  boolean isRequired();
  boolean isFixed();
  boolean hasIdType();
  boolean hasIdRefType();
  String getDefaultValue();
  boolean isEnumerated();
  String[] getEnumeratedValues();
  String validateValue(com.intellij.psi.xml.XmlElement context, String value);
}
