/*
 * Treats JSP implicit variables as having read/write access in addition to whatever the XML
 * detector already accepts.
 */
package com.intellij.codeInsight.highlighting;

import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.JspImplicitVariable;

public class JspReadWriteAccessDetector extends XmlReadWriteAccessDetector {
  public boolean isReadWriteAccessible(PsiElement element) {
    return super.isReadWriteAccessible(element) || element instanceof JspImplicitVariable;
  }
}
