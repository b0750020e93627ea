// Stand-in for the host IDE (not rebuilt): com.intellij.lang.LanguageParserDefinitions.
package com.intellij.lang;

public interface LanguageParserDefinitions {
}
