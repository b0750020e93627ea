package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiImportStatement;

/**
 * One entry of a page directive's import attribute in a JSP document (JSPX).
 */
public interface JspxImportStatement extends PsiImportStatement {
}
