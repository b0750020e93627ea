// Stand-in for the host IDE (not rebuilt): com.intellij.lang.LanguageDocumentation.
package com.intellij.lang;

public interface LanguageDocumentation {
}
