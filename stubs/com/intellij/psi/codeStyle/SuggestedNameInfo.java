// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.SuggestedNameInfo.
package com.intellij.psi.codeStyle;

public interface SuggestedNameInfo {
}
