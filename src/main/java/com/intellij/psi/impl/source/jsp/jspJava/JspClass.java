/*
 * Gives the PsiClass of a JSP page, its JSP file and holder method.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

public interface JspClass extends com.intellij.psi.PsiClass {
  com.intellij.psi.jsp.JspFile getJspxFile();
  JspHolderMethod getHolderMethod();
}
