// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlElement.
package com.intellij.psi.xml;

public interface XmlElement extends com.intellij.psi.PsiElement {
  XmlElement[] EMPTY_ARRAY = new XmlElement[0];
}
