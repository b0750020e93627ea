// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.CodeStyleSettingsProvider.
package com.intellij.psi.codeStyle;

public class CodeStyleSettingsProvider {
}
