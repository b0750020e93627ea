package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiElement;

/**
 * JSP markup standing among the Java code of a page's Java view, where Java sees it as a comment.
 */
public interface JspJavaComment extends PsiElement {
}
