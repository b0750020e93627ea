package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiStatement;

/**
 * A JSP declaration (&lt;%! ... %&gt;): members of the page's class written among its statements.
 */
public interface JspClassLevelDeclarationStatement extends PsiStatement {
}
