// Stand-in for the host IDE (not rebuilt): com.intellij.xml.index.XmlIndex.
package com.intellij.xml.index;

public class XmlIndex<T> {
}
