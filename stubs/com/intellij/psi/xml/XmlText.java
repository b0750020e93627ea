// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlText.
package com.intellij.psi.xml;

public interface XmlText extends XmlElement, XmlTagChild, com.intellij.psi.PsiLanguageInjectionHost {
  String getValue();
  XmlTag getParentTag();
}
