/*
 * The type getHolderMethod returns; it adds nothing to PsiMethod.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

public interface JspHolderMethod extends com.intellij.psi.PsiMethod {
}
