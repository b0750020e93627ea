// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlFileNSInfoProvider.
package com.intellij.psi.xml;

public interface XmlFileNSInfoProvider {
}
