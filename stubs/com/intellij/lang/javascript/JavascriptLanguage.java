// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.JavascriptLanguage.
package com.intellij.lang.javascript;

public interface JavascriptLanguage {
}
