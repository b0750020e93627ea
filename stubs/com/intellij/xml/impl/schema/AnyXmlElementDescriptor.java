// Stand-in for the host IDE (not rebuilt): com.intellij.xml.impl.schema.AnyXmlElementDescriptor.
package com.intellij.xml.impl.schema;

public class AnyXmlElementDescriptor {
}
