package com.intellij.psi.impl.source.jsp.jspXml;

import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlComment;

/**
 * A JSP comment ({@code <%-- ... --%>}) in the JSP tree of a page.
 */
public class JspCommentImpl extends PsiElementBase implements XmlComment {
  public IElementType getTokenType() {
    // Null when the element has no AST node.
    return getNode() == null ? null : getNode().getElementType();
  }
}
