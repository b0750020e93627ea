// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlElementType.
package com.intellij.psi.xml;

public interface XmlElementType {
}
