// Stand-in for the host IDE (not rebuilt): com.intellij.xml.impl.BasicXmlAttributeDescriptor.
package com.intellij.xml.impl;

public class BasicXmlAttributeDescriptor {
}
