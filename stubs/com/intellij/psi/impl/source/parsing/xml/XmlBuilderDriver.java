// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.parsing.xml.XmlBuilderDriver.
package com.intellij.psi.impl.source.parsing.xml;

public class XmlBuilderDriver {
}
