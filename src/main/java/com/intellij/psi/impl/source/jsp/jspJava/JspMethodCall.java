package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiMethodCallExpression;

/**
 * A JSP expression (&lt;%= ... %&gt;) seen from Java: the call that prints its value.
 */
public interface JspMethodCall extends PsiMethodCallExpression {
}
