// Stand-in for the host IDE (not rebuilt): com.intellij.lang.LanguageNamesValidation.
package com.intellij.lang;

public interface LanguageNamesValidation {
}
