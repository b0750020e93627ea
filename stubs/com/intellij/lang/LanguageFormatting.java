// Stand-in for the host IDE (not rebuilt): com.intellij.lang.LanguageFormatting.
package com.intellij.lang;

public interface LanguageFormatting {
}
