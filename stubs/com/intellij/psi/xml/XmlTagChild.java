// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlTagChild.
package com.intellij.psi.xml;

public interface XmlTagChild extends XmlElement {
}
