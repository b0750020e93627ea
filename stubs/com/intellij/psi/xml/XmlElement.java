// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlElement.
package com.intellij.psi.xml;

public interface XmlElement {
}
