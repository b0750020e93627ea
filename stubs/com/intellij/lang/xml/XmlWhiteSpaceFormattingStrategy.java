// Stand-in for the host IDE (not rebuilt): com.intellij.lang.xml.XmlWhiteSpaceFormattingStrategy.
package com.intellij.lang.xml;

import com.intellij.lang.ASTNode;

/** White space of XML: blank text inside a tag body. */
public class XmlWhiteSpaceFormattingStrategy implements com.intellij.psi.formatter.WhiteSpaceFormattingStrategy {
  protected boolean isInsideTagBody(ASTNode place) {
    final ASTNode parent = place.getTreeParent();
    return parent != null && parent.getPsi() instanceof com.intellij.psi.xml.XmlTag;
  }

  public boolean containsWhitespacesOnly(ASTNode node) {
    return node.getElementType() == com.intellij.psi.xml.XmlTokenType.XML_DATA_CHARACTERS && node.getText().trim().length() == 0;
  }
}
