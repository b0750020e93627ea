// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.CustomCodeStyleSettings.
package com.intellij.psi.codeStyle;

public interface CustomCodeStyleSettings {
}
