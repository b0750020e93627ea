// Stand-in for the host IDE (not rebuilt): com.intellij.xml.impl.schema.XmlElementDescriptorImpl.
package com.intellij.xml.impl.schema;

public class XmlElementDescriptorImpl {
}
