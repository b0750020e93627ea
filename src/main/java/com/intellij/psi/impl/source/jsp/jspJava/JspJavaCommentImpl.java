package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementType;

/**
 * Wraps one JSP delimiter token (such as "&lt;%!" or "%&gt;") standing among the Java code of a page's Java view.
 */
public class JspJavaCommentImpl extends CompositePsiElement implements JspJavaComment {
  public JspJavaCommentImpl() {
    // Every instance has the JSP_TEMPLATE_EXPRESSION type, whichever delimiter it wraps.
    super(JspElementType.JSP_TEMPLATE_EXPRESSION);
  }

  public String toString() {
    return "JspJavaComment";
  }
}
