// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlTokenType.
package com.intellij.psi.xml;

public interface XmlTokenType {
  com.intellij.psi.tree.IElementType XML_NAME = new com.intellij.psi.tree.IElementType("XML_NAME", com.intellij.lang.StdLanguages.XML);
  com.intellij.psi.tree.IElementType XML_END_TAG_START = new com.intellij.psi.tree.IElementType("XML_END_TAG_START", com.intellij.lang.StdLanguages.XML);
  com.intellij.psi.tree.IElementType XML_EMPTY_ELEMENT_END = new com.intellij.psi.tree.IElementType("XML_EMPTY_ELEMENT_END", com.intellij.lang.StdLanguages.XML);
  com.intellij.psi.tree.IElementType XML_DATA_CHARACTERS = new com.intellij.psi.tree.IElementType("XML_DATA_CHARACTERS", com.intellij.lang.StdLanguages.XML);
}
