// Stand-in for the host IDE (not rebuilt): com.intellij.xml.XmlElementsGroup.
package com.intellij.xml;

public interface XmlElementsGroup {
}
