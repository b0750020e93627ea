// Stand-in for the host IDE (not rebuilt): com.intellij.xml.XmlSchemaProvider.
package com.intellij.xml;

public class XmlSchemaProvider {
}
