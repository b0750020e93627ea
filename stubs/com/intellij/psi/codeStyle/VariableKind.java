// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.VariableKind.
package com.intellij.psi.codeStyle;

public enum VariableKind {
  FIELD, STATIC_FIELD, STATIC_FINAL_FIELD, PARAMETER, LOCAL_VARIABLE
}
