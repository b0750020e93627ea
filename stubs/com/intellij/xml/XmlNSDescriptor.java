// Stand-in for the host IDE (not rebuilt): com.intellij.xml.XmlNSDescriptor.
package com.intellij.xml;

public interface XmlNSDescriptor {
}
