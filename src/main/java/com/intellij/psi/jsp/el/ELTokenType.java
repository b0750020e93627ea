/*
 * Declares four EL token types, identifier, string literal, comma and right parenthesis, each a
 * shared constant of the EL language.
 */
package com.intellij.psi.jsp.el;

public interface ELTokenType {
  /**
   * Created at interface initialization, so every use sees the same instance.
   */
  com.intellij.psi.tree.IElementType JSP_EL_IDENTIFIER = new com.intellij.psi.tree.IElementType("JSP_EL_IDENTIFIER", com.intellij.psi.impl.source.jsp.el.ELLanguage.INSTANCE);
  com.intellij.psi.tree.IElementType JSP_EL_STRING_LITERAL = new com.intellij.psi.tree.IElementType("JSP_EL_STRING_LITERAL", com.intellij.psi.impl.source.jsp.el.ELLanguage.INSTANCE);
  com.intellij.psi.tree.IElementType JSP_EL_COMMA = new com.intellij.psi.tree.IElementType("JSP_EL_COMMA", com.intellij.psi.impl.source.jsp.el.ELLanguage.INSTANCE);
  com.intellij.psi.tree.IElementType JSP_EL_RPARENTH = new com.intellij.psi.tree.IElementType("JSP_EL_RPARENTH", com.intellij.psi.impl.source.jsp.el.ELLanguage.INSTANCE);
}
