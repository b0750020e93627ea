// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlTokenType.
package com.intellij.psi.xml;

public interface XmlTokenType {
}
