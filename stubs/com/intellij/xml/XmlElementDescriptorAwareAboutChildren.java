// Stand-in for the host IDE (not rebuilt): com.intellij.xml.XmlElementDescriptorAwareAboutChildren.
package com.intellij.xml;

public interface XmlElementDescriptorAwareAboutChildren {
}
