// Stand-in for the host IDE (not rebuilt): com.intellij.lang.PsiParser.
package com.intellij.lang;

public interface PsiParser {
}
