package com.intellij.psi.jsp;

public interface JspTokenType {
  com.intellij.psi.tree.IElementType JSP_COMMENT = new com.intellij.psi.tree.IElementType("JSP_COMMENT", com.intellij.lang.StdLanguages.JSP);
}
