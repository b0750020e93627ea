// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlTag.
package com.intellij.psi.xml;

public interface XmlTag {
}
