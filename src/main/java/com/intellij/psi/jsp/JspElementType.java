/*
 * Gives the Java-view element types of JSP pages as constants, each fetched from the registered
 * JSP service by its Kind when the interface is first initialized.
 */
package com.intellij.psi.jsp;

/**
 * The element types of a JSP page's Java view, named by kind so that other plug-ins can ask for them.
 */
public interface JspElementType {
  /**
   * Keys passed to JspSpiUtil.getJspElementType; each constant below uses the Kind of the same
   * name.
   */
  enum Kind {
    HOLDER_TEMPLATE_DATA, JSP_TEMPLATE_EXPRESSION, HOLDER_METHOD, JSP_TEMPLATE_STATEMENT, JSP_CLASS_LEVEL_DECLARATION_STATEMENT,
    JSP_CODE_BLOCK, JSP_WHILE_STATEMENT, JSP_BLOCK_STATEMENT, JSP_CLASS, JSP_METHOD_CALL, JSP_EXPRESSION, JSP_SCRIPTLET
  }

  /**
   * These fields are set once, on the first use of any of them; if no JspSpiUtil service is
   * registered at that moment, getJspElementType returns null and each field stays null for the
   * rest of the run.
   */
  com.intellij.psi.tree.IElementType HOLDER_TEMPLATE_DATA = JspSpiUtil.getJspElementType(Kind.HOLDER_TEMPLATE_DATA);
  com.intellij.psi.tree.IElementType JSP_TEMPLATE_EXPRESSION = JspSpiUtil.getJspElementType(Kind.JSP_TEMPLATE_EXPRESSION);
  com.intellij.psi.tree.IElementType HOLDER_METHOD = JspSpiUtil.getJspElementType(Kind.HOLDER_METHOD);
  com.intellij.psi.tree.IElementType JSP_TEMPLATE_STATEMENT = JspSpiUtil.getJspElementType(Kind.JSP_TEMPLATE_STATEMENT);
  com.intellij.psi.tree.IElementType JSP_CLASS_LEVEL_DECLARATION_STATEMENT = JspSpiUtil.getJspElementType(Kind.JSP_CLASS_LEVEL_DECLARATION_STATEMENT);
  com.intellij.psi.tree.IElementType JSP_CODE_BLOCK = JspSpiUtil.getJspElementType(Kind.JSP_CODE_BLOCK);
  com.intellij.psi.tree.IElementType JSP_WHILE_STATEMENT = JspSpiUtil.getJspElementType(Kind.JSP_WHILE_STATEMENT);
  com.intellij.psi.tree.IElementType JSP_BLOCK_STATEMENT = JspSpiUtil.getJspElementType(Kind.JSP_BLOCK_STATEMENT);
  com.intellij.psi.tree.IElementType JSP_CLASS = JspSpiUtil.getJspElementType(Kind.JSP_CLASS);
  com.intellij.psi.tree.IElementType JSP_METHOD_CALL = JspSpiUtil.getJspElementType(Kind.JSP_METHOD_CALL);
  com.intellij.psi.tree.IElementType JSP_EXPRESSION = JspSpiUtil.getJspElementType(Kind.JSP_EXPRESSION);
  com.intellij.psi.tree.IElementType JSP_SCRIPTLET = JspSpiUtil.getJspElementType(Kind.JSP_SCRIPTLET);
}
