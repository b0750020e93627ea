// Stand-in for the host IDE (not rebuilt): com.intellij.xml.impl.schema.XmlNSDescriptorImpl.
package com.intellij.xml.impl.schema;

public class XmlNSDescriptorImpl {
}
