package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiImportList;

/**
 * The import list of a JSP document (JSPX): its statements come from the import attributes of the page directives.
 */
public interface JspxImportList extends PsiImportList {
}
