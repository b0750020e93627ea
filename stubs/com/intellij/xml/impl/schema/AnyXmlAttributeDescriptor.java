// Stand-in for the host IDE (not rebuilt): com.intellij.xml.impl.schema.AnyXmlAttributeDescriptor.
package com.intellij.xml.impl.schema;

public class AnyXmlAttributeDescriptor {
}
