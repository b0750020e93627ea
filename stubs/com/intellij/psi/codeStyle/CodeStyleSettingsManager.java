// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.CodeStyleSettingsManager.
package com.intellij.psi.codeStyle;

public interface CodeStyleSettingsManager {
}
