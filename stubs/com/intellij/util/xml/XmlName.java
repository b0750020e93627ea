// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.XmlName.
package com.intellij.util.xml;

public class XmlName {
}
