// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.parsing.xml.XmlBuilder.
package com.intellij.psi.impl.source.parsing.xml;

public abstract class XmlBuilder {
}
