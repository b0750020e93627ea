/*
 * Metadata for a comment that declares an EL variable. init must be called first: it stores the
 * comment and reads the variable name from it, and until then the getters return null. setName
 * changes only the stored name and does not edit the comment.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.meta.PsiWritableMetaData;
import com.intellij.psi.xml.XmlComment;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;

public class JspImplicitVarDescriptor implements PsiWritableMetaData {
  private String myName;
  private XmlComment myElement;

  public PsiElement getDeclaration() {
    return myElement;
  }

  @NonNls
  public String getName(PsiElement context) {
    return myName;
  }

  @NonNls
  public String getName() {
    return myName;
  }

  public void init(PsiElement element) {
    myElement = (XmlComment)element;
    myName = JspElVariablesProvider.getImplicitVariableName(myElement);
  }

  public Object[] getDependences() {
    // The comment is the only dependency listed.
    return new Object[] { myElement };
  }

  public void setName(String name) throws IncorrectOperationException {
    myName = name;
  }
}
