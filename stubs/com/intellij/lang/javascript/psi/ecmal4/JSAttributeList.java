// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.
package com.intellij.lang.javascript.psi.ecmal4;

public interface JSAttributeList extends com.intellij.psi.PsiElement {
  enum AccessType { PACKAGE_LOCAL, PUBLIC, PRIVATE, PROTECTED }

  AccessType getAccessType();
}
