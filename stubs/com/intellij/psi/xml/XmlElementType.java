// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlElementType.
package com.intellij.psi.xml;

public interface XmlElementType {
  com.intellij.psi.tree.IElementType XML_TAG = new com.intellij.psi.tree.IElementType("XML_TAG", com.intellij.lang.StdLanguages.XML);
  com.intellij.psi.tree.IElementType XML_COMMENT = new com.intellij.psi.tree.IElementType("XML_COMMENT", com.intellij.lang.StdLanguages.XML);
  com.intellij.psi.tree.IElementType XML_CDATA = new com.intellij.psi.tree.IElementType("XML_CDATA", com.intellij.lang.StdLanguages.XML);
}
