// Stand-in for the host IDE (not rebuilt): com.intellij.xml.XmlAttributeDescriptor.
package com.intellij.xml;

public interface XmlAttributeDescriptor {
}
