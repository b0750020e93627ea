// Stand-in for the host IDE (not rebuilt): com.intellij.psi.formatter.xml.XmlPolicy.
package com.intellij.psi.formatter.xml;

public class XmlPolicy {
}
