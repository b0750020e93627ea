// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlChildRole.
package com.intellij.psi.xml;

import com.intellij.lang.ASTNode;

/** Finders of the parts of an XML tag's tree. */
public interface XmlChildRole {
  interface RoleFinder {
    ASTNode findChild(ASTNode parent);
  }

  /** The ">" ending a start tag. */
  RoleFinder START_TAG_END_FINDER = parent -> parent == null ? null : parent.findChildByType(XmlTokenType.XML_TAG_END);

  /** The "/>" ending an empty tag. */
  RoleFinder EMPTY_TAG_END_FINDER = parent -> parent == null ? null : parent.findChildByType(XmlTokenType.XML_EMPTY_ELEMENT_END);

  /** The name after "</" of a closing tag. */
  RoleFinder CLOSING_TAG_NAME_FINDER = parent -> {
    if (parent == null) return null;
    boolean closing = false;
    for (ASTNode child = parent.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == XmlTokenType.XML_END_TAG_START) closing = true;
      else if (closing && child.getElementType() == XmlTokenType.XML_NAME) return child;
    }
    return null;
  };
}
