// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlAttribute.
package com.intellij.psi.xml;

public interface XmlAttribute {
}
