// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.VariableKind.
package com.intellij.psi.codeStyle;

public interface VariableKind {
}
