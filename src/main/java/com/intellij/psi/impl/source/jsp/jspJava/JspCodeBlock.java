package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiCodeBlock;

/**
 * A code block of a JSP page's Java view.
 */
public interface JspCodeBlock extends PsiCodeBlock {
  /** The declarations visible at the end of the block. */
  com.intellij.psi.PsiElement[] getLocalDeclarations();
}
