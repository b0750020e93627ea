// Stand-in for the host IDE (not rebuilt): com.intellij.xml.DefaultXmlExtension.
package com.intellij.xml;

public interface DefaultXmlExtension {
}
