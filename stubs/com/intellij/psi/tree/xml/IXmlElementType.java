// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.xml.IXmlElementType.
package com.intellij.psi.tree.xml;

/** An element type of the XML language. */
public class IXmlElementType extends com.intellij.psi.tree.IElementType {
  public IXmlElementType(String debugName) {
    super(debugName, com.intellij.lang.StdLanguages.XML);
  }
}
