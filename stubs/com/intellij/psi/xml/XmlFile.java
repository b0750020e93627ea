// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlFile.
package com.intellij.psi.xml;

public interface XmlFile {
}
