// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.JSLanguageDialect.
package com.intellij.lang.javascript;

public class JSLanguageDialect {
}
