// Stand-in for the host IDE (not rebuilt): com.intellij.xml.impl.BasicXmlAttributeDescriptor.
package com.intellij.xml.impl;

public abstract class BasicXmlAttributeDescriptor implements com.intellij.xml.XmlAttributeDescriptor {
  public String validateValue(com.intellij.psi.xml.XmlElement context, String value) { return null; }
  public String getName(com.intellij.psi.PsiElement context) { return getName(); }
}
