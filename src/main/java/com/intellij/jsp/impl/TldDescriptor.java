package com.intellij.jsp.impl;

public interface TldDescriptor extends com.intellij.xml.XmlNSDescriptor {
  String getDefaultPrefix();
  String getUri();
  com.intellij.psi.xml.XmlFile getDeclarationFile();
  String[] getFunctionNames();
  FunctionDescriptor getFunctionDescriptor(String name);
  /**
   * Equals the number of names that getFunctionNames gives.
   */
  int getFunctionsCount();
  com.intellij.xml.XmlElementDescriptor getElementDescriptor(String localName);
}
