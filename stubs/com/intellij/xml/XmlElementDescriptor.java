// Stand-in for the host IDE (not rebuilt): com.intellij.xml.XmlElementDescriptor.
package com.intellij.xml;

public interface XmlElementDescriptor {
}
