package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiStatement;

/**
 * A statement of a JSP page's Java view that stands for template text between scriptlets.
 */
public interface JspTemplateStatement extends PsiStatement {
}
