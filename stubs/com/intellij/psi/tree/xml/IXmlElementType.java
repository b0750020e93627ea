// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.xml.IXmlElementType.
package com.intellij.psi.tree.xml;

public interface IXmlElementType {
}
