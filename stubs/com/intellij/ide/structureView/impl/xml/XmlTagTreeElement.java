// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.impl.xml.XmlTagTreeElement.
package com.intellij.ide.structureView.impl.xml;

public class XmlTagTreeElement {
}
