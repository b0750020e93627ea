// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.xml.XmlStructureViewElementProvider.
package com.intellij.ide.structureView.xml;

/** A node of its own for an XML tag in the structure view; null leaves the tag its usual node. */
public interface XmlStructureViewElementProvider {
  com.intellij.openapi.extensions.ExtensionPointName<XmlStructureViewElementProvider> EXTENSION_POINT_NAME = com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.xmlStructureViewElementProvider");

  com.intellij.ide.structureView.StructureViewTreeElement createCustomXmlTagTreeElement(com.intellij.psi.xml.XmlTag tag);
}
