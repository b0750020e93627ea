// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlAttributeValue.
package com.intellij.psi.xml;

public interface XmlAttributeValue extends XmlElement, com.intellij.psi.PsiLanguageInjectionHost {
  String getValue();
  com.intellij.openapi.util.TextRange getValueTextRange();
}
