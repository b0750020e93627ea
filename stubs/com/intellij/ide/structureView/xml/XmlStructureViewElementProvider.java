// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.xml.XmlStructureViewElementProvider.
package com.intellij.ide.structureView.xml;

public interface XmlStructureViewElementProvider {
}
