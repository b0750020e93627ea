package com.intellij.psi.jsp;

public interface JspFile extends BaseJspFile {
  JspFile[] EMPTY_ARRAY = new JspFile[0];
  com.intellij.psi.PsiClass getJavaClass();
  boolean isErrorPage();
  com.intellij.lang.jsp.JspxFileViewProvider getViewProvider();
}
