package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiWhileStatement;

/**
 * The loop a custom tag's body becomes in a JSP page's Java view: its body is the tag's content.
 */
public interface JspWhileStatement extends PsiWhileStatement {
}
