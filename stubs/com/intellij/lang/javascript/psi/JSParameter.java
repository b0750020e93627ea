// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSParameter.
package com.intellij.lang.javascript.psi;

public interface JSParameter extends JSVariable, com.intellij.psi.PsiNamedElement {
  /** The declared type (ActionScript), or null. */
  String getTypeString();

  JSExpression getInitializer();

  /** A rest parameter ("...rest"). */
  boolean isRest();
}
