// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.JavaCodeStyleManager.
package com.intellij.psi.codeStyle;

public interface JavaCodeStyleManager {
}
