// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomFileElement.
package com.intellij.util.xml;

public interface DomFileElement<T> extends DomElement {
  com.intellij.psi.xml.XmlFile getFile();
  com.intellij.psi.xml.XmlFile getOriginalFile();
  T getRootElement();
  com.intellij.psi.xml.XmlTag getRootTag();
  DomFileDescription<T> getFileDescription();
}
