/*
 * Declares element types for JSP tree nodes, all bound to the JSP language. Interface fields are
 * implicitly static and final, so each type is created once.
 */
package com.intellij.psi.jsp;

public interface BaseJspElementType {
  /**
   * Only the directive type is lazy-parseable: a directive's content is parsed on demand instead
   * of with its parent.
   */
  com.intellij.psi.tree.ILazyParseableElementType JSP_DIRECTIVE = new com.intellij.psi.tree.ILazyParseableElementType("JSP_DIRECTIVE", com.intellij.lang.StdLanguages.JSP);
  com.intellij.psi.tree.IElementType JSP_EXPRESSION = new com.intellij.psi.tree.IElementType("JSP_EXPRESSION", com.intellij.lang.StdLanguages.JSP);
  com.intellij.psi.tree.IElementType JSP_XML_TEXT = new com.intellij.psi.tree.IElementType("JSP_XML_TEXT", com.intellij.lang.StdLanguages.JSP);
  com.intellij.psi.tree.IElementType JSP_DECLARATION = new com.intellij.psi.tree.IElementType("JSP_DECLARATION", com.intellij.lang.StdLanguages.JSP);
  com.intellij.psi.tree.IElementType JSP_SCRIPTLET = new com.intellij.psi.tree.IElementType("JSP_SCRIPTLET", com.intellij.lang.StdLanguages.JSP);
}
