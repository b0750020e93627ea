/*
 * Whitespace rules for JSP formatting. Direct children of a JSP XML root tag count as being inside
 * a tag body, in addition to the XML base rule. A node counts as whitespace only when it is JSP
 * XML text or XML character data whose trimmed text is empty.
 */
package com.intellij.lang.jsp;

import com.intellij.lang.ASTNode;
import com.intellij.lang.xml.XmlWhiteSpaceFormattingStrategy;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlRootTag;
import com.intellij.psi.jsp.BaseJspElementType;
import com.intellij.psi.xml.XmlTokenType;

import org.jetbrains.annotations.NotNull;

public class JspWhiteSpaceFormattingStrategy extends XmlWhiteSpaceFormattingStrategy {
  protected boolean isInsideTagBody(@NotNull final ASTNode place) {
    final ASTNode treeParent = place.getTreeParent();
    return
      treeParent instanceof JspXmlRootTag ||
      super.isInsideTagBody(place);
  }

  public boolean containsWhitespacesOnly(@NotNull final ASTNode node) {
    return
      (node.getElementType() == BaseJspElementType.JSP_XML_TEXT || node.getElementType()==XmlTokenType.XML_DATA_CHARACTERS) &&
      node.getText().trim().length() == 0;
  }
}
