// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.CodeStyleSettings.
package com.intellij.psi.codeStyle;

public interface CodeStyleSettings {
}
