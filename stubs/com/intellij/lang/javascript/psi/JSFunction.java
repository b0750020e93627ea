// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSFunction.
package com.intellij.lang.javascript.psi;

public interface JSFunction extends com.intellij.psi.PsiNamedElement {
  JSParameterList getParameterList();

  /** The declared return type (ActionScript), or null. */
  String getReturnTypeString();

  boolean isReferencesArguments();

  boolean isGetProperty();

  boolean isSetProperty();

  boolean isConstructor();

  com.intellij.lang.javascript.psi.ecmal4.JSAttributeList getAttributeList();
}
