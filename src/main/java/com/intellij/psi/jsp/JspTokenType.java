/*
 * Defines the token types of JSP pages, each created once as a shared constant at interface
 * initialization.
 */
package com.intellij.psi.jsp;

public interface JspTokenType {
  /**
   * All but JSP_COMMENT are IJspElementType instances made from a name alone.
   */
  com.intellij.psi.tree.IElementType JSP_TEMPLATE_DATA = new com.intellij.psi.tree.jsp.IJspElementType("JSP_TEMPLATE_DATA");
  /**
   * Named in start and end pairs for scriptlets, declarations and expressions.
   */
  com.intellij.psi.tree.IElementType JSP_SCRIPTLET_START = new com.intellij.psi.tree.jsp.IJspElementType("JSP_SCRIPTLET_START");
  com.intellij.psi.tree.IElementType JSP_SCRIPTLET_END = new com.intellij.psi.tree.jsp.IJspElementType("JSP_SCRIPTLET_END");
  com.intellij.psi.tree.IElementType JSP_DECLARATION_START = new com.intellij.psi.tree.jsp.IJspElementType("JSP_DECLARATION_START");
  com.intellij.psi.tree.IElementType JSP_DECLARATION_END = new com.intellij.psi.tree.jsp.IJspElementType("JSP_DECLARATION_END");
  com.intellij.psi.tree.IElementType JSP_EXPRESSION_START = new com.intellij.psi.tree.jsp.IJspElementType("JSP_EXPRESSION_START");
  com.intellij.psi.tree.IElementType JSP_EXPRESSION_END = new com.intellij.psi.tree.jsp.IJspElementType("JSP_EXPRESSION_END");
  /**
   * A header and footer pair for the JSPX root tag.
   */
  com.intellij.psi.tree.IElementType JSPX_ROOT_TAG_HEADER = new com.intellij.psi.tree.jsp.IJspElementType("JSPX_ROOT_TAG_HEADER");
  com.intellij.psi.tree.IElementType JSPX_ROOT_TAG_FOOTER = new com.intellij.psi.tree.jsp.IJspElementType("JSPX_ROOT_TAG_FOOTER");
  /**
   * Unlike the others, a plain IElementType bound explicitly to the JSP language.
   */
  com.intellij.psi.tree.IElementType JSP_COMMENT = new com.intellij.psi.tree.IElementType("JSP_COMMENT", com.intellij.lang.StdLanguages.JSP);
}
