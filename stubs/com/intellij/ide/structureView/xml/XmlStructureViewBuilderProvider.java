// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.xml.XmlStructureViewBuilderProvider.
package com.intellij.ide.structureView.xml;

/**
 * Declares no method here, unlike the IDE, where it creates a builder for an XML file.
 */
public interface XmlStructureViewBuilderProvider {
}
