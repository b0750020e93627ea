// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlChildRole.
package com.intellij.psi.xml;

public interface XmlChildRole {
}
