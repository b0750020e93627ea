package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiExpressionStatement;

/**
 * The statement a JSP expression (&lt;%= ... %&gt;) becomes in the page's Java view.
 */
public interface JspExpressionStatement extends PsiExpressionStatement {
}
