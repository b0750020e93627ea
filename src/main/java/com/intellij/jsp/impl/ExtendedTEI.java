/*
 * Maps a tag variable's info, in the context of a tag, to a PSI element.
 */
package com.intellij.jsp.impl;

public interface ExtendedTEI {
  com.intellij.psi.PsiElement getIdentifierForVariable(javax.servlet.jsp.tagext.VariableInfo info, com.intellij.psi.xml.XmlTag tag);
}
