// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlTagValue.
package com.intellij.psi.xml;

public interface XmlTagValue {
  String getText();
  String getTrimmedText();
  XmlText[] getTextElements();
  XmlTagChild[] getChildren();
  void setText(String value);
  com.intellij.openapi.util.TextRange getTextRange();
}
