// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlTokenType.
package com.intellij.psi.xml;

public interface XmlTokenType {
  com.intellij.psi.tree.IElementType XML_START_TAG_START = new com.intellij.psi.tree.xml.IXmlElementType("XML_START_TAG_START");
  com.intellij.psi.tree.IElementType XML_TAG_NAME = new com.intellij.psi.tree.xml.IXmlElementType("XML_TAG_NAME");
  com.intellij.psi.tree.IElementType XML_EQ = new com.intellij.psi.tree.xml.IXmlElementType("XML_EQ");
  com.intellij.psi.tree.IElementType XML_ATTRIBUTE_VALUE_START_DELIMITER = new com.intellij.psi.tree.xml.IXmlElementType("XML_ATTRIBUTE_VALUE_START_DELIMITER");
  com.intellij.psi.tree.IElementType XML_ATTRIBUTE_VALUE_END_DELIMITER = new com.intellij.psi.tree.xml.IXmlElementType("XML_ATTRIBUTE_VALUE_END_DELIMITER");
  com.intellij.psi.tree.IElementType XML_ATTRIBUTE_VALUE_TOKEN = new com.intellij.psi.tree.xml.IXmlElementType("XML_ATTRIBUTE_VALUE_TOKEN");
  com.intellij.psi.tree.IElementType XML_TAG_END = new com.intellij.psi.tree.IElementType("XML_TAG_END", com.intellij.lang.StdLanguages.XML);
  com.intellij.psi.tree.IElementType XML_NAME = new com.intellij.psi.tree.IElementType("XML_NAME", com.intellij.lang.StdLanguages.XML);
  com.intellij.psi.tree.IElementType XML_END_TAG_START = new com.intellij.psi.tree.IElementType("XML_END_TAG_START", com.intellij.lang.StdLanguages.XML);
  com.intellij.psi.tree.IElementType XML_EMPTY_ELEMENT_END = new com.intellij.psi.tree.IElementType("XML_EMPTY_ELEMENT_END", com.intellij.lang.StdLanguages.XML);
  com.intellij.psi.tree.IElementType XML_DATA_CHARACTERS = new com.intellij.psi.tree.IElementType("XML_DATA_CHARACTERS", com.intellij.lang.StdLanguages.XML);
}
