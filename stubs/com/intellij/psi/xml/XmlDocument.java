// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlDocument.
package com.intellij.psi.xml;

public interface XmlDocument extends XmlElement, com.intellij.psi.meta.PsiMetaOwner {
  XmlTag getRootTag();
  com.intellij.xml.XmlNSDescriptor getRootTagNSDescriptor();
  com.intellij.psi.PsiElement findElementAt(int offset);
}
