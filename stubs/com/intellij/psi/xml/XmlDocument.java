// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlDocument.
package com.intellij.psi.xml;

public interface XmlDocument {
}
