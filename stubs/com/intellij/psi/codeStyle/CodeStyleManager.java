// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.CodeStyleManager.
package com.intellij.psi.codeStyle;

public interface CodeStyleManager {
}
