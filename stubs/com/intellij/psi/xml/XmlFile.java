// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlFile.
package com.intellij.psi.xml;

public interface XmlFile extends XmlElement, com.intellij.psi.PsiFile {
  XmlFile[] EMPTY_ARRAY = new XmlFile[0];
  XmlDocument getDocument();
  default XmlTag getRootTag() { XmlDocument document = getDocument(); return document == null ? null : document.getRootTag(); }
}
