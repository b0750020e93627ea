// Stand-in for the host IDE (not rebuilt): com.intellij.xml.XmlExtension.
package com.intellij.xml;

public interface XmlExtension {
}
