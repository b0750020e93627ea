// Stand-in for the host IDE (not rebuilt): com.intellij.xml.index.XmlNamespaceIndex.
package com.intellij.xml.index;

public interface XmlNamespaceIndex {
}
