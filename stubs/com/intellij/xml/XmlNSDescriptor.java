// Stand-in for the host IDE (not rebuilt): com.intellij.xml.XmlNSDescriptor.
package com.intellij.xml;

public interface XmlNSDescriptor extends com.intellij.psi.meta.PsiMetaData {
  XmlElementDescriptor getElementDescriptor(com.intellij.psi.xml.XmlTag tag);
  XmlElementDescriptor[] getRootElementsDescriptors(com.intellij.psi.xml.XmlDocument document);
  com.intellij.psi.xml.XmlFile getDescriptorFile();
}
